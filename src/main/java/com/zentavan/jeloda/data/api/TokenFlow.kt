/*
 * Maps each preferences snapshot to the stored JWT token, emitting null while the key is absent; a
 * snapshot with an unchanged token still emits again.
 */
package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TokenFlow(
    private val upstream: Flow<Preferences>
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect { preferences ->
            collector.emit(preferences[SessionManager.JWT_TOKEN])
        }
    }
}
