/*
 * Turns each preferences snapshot from the upstream flow into the list of strings stored as JSON
 * under SessionManager.MODULOS_CONTRATADOS, emitting one list per upstream snapshot.
 */
package com.zentavan.jeloda.data.api

import androidx.datastore.preferences.core.Preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ModulosContratadosFlow(
    private val upstream: Flow<Preferences>
) : Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        // Cold wrapper: nothing is read until someone collects, and an unchanged value is emitted
        // again.
        upstream.collect { preferences ->
            val json = preferences[SessionManager.MODULOS_CONTRATADOS]
            // Missing or unparsable JSON yields an empty list
            val result = if (json == null) {
                emptyList()
            } else {
                try {
                    // A JSON null literal decodes to null, hence the elvis fallback; an object
                    // such as {"a":1} throws and gives an empty list.
                    Gson().fromJson<List<String>>(
                        json,
                        object : TypeToken<List<String>>() {}.type
                    ) ?: emptyList()
                } catch (e: Exception) {
                    emptyList()
                }
            }
            collector.emit(result)
        }
    }
}
