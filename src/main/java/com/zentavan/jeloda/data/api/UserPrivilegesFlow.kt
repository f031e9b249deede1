/*
 * Turns each preferences snapshot from the upstream flow into a string-to-string map decoded from
 * the JSON under SessionManager.USER_PRIVILEGES, emitting one map per upstream snapshot.
 */
package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.Preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UserPrivilegesFlow(
    private val upstream: Flow<Preferences>
) : Flow<Map<String, String>> {
    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        // Cold wrapper: reading starts only on collection, and repeated equal maps are not
        // filtered out.
        upstream.collect { preferences ->
            val json = preferences[SessionManager.USER_PRIVILEGES]
            // Missing or unparsable JSON yields an empty map
            val result = if (json == null) {
                emptyMap()
            } else {
                try {
                    // A JSON null literal decodes to null, hence the elvis fallback; an array such
                    // as ["x"] throws and yields an empty map.
                    Gson().fromJson<Map<String, String>>(
                        json,
                        object : TypeToken<Map<String, String>>() {}.type
                    ) ?: emptyMap()
                } catch (e: Exception) {
                    emptyMap()
                }
            }
            collector.emit(result)
        }
    }
}
