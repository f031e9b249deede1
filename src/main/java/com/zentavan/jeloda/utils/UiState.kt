package com.zentavan.jeloda.utils

/** What a screen shows for one action: nothing yet, in progress, its result, or its error. */
sealed class UiState<out T> {
    object Idle : UiState<Nothing>()
    object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
