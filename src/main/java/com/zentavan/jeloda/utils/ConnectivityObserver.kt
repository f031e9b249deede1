/*
 * Contract for reporting network connectivity as a flow of four status values.
 */
package com.zentavan.jeloda.utils

import kotlinx.coroutines.flow.Flow

interface ConnectivityObserver {

    enum class Status {
        Available,
        Unavailable,
        Losing,
        Lost
    }

    fun observe(): Flow<Status>
}
