package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * DataStore tercih akışından oturum açık mı bilgisini yayan akış; değer yoksa false.
 */
class IsLoggedInFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Missing key reads as logged out; unrelated preference writes also re-emit the same
        // value.
        flow.collect { collector.emit(it[SessionManager.IS_LOGGED_IN] ?: false) }
    }
}
