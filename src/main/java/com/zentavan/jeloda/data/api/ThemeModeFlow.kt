package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * DataStore tercih akışından tema modunu yayan akış; değer yoksa "SYSTEM".
 */
class ThemeModeFlow(private val flow: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Unset mode falls back to "SYSTEM"; any preference write repeats the current value.
        flow.collect { collector.emit(it[SessionManager.THEME_MODE] ?: "SYSTEM") }
    }
}
