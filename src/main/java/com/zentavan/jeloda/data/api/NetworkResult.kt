package com.zentavan.jeloda.data.api

/**
 * The outcome of a repository call: its data, an error with the message to show, or the state
 * while the call runs.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()

    data class Error(
        val message: String,
        val exception: Throwable? = null,
        val code: Int? = null
    ) : NetworkResult<Nothing>() {
        constructor(message: String, code: Int?) : this(message, null, code)
    }

    object Loading : NetworkResult<Nothing>()
}
