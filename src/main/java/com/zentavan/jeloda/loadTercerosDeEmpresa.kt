/*
 * Loads the Tercero list from apiService for the company id in idEmpresaState.
 */
package com.zentavan.jeloda

import androidx.compose.runtime.State
import com.zentavan.jeloda.data.model.Tercero

private suspend fun loadTercerosDeEmpresa(
            app: JelodaApplication,
            idEmpresaState: State<Long?>
        ): List<Tercero> {
            // A null id is sent as 0L; null data returns an empty list.
            val response = app.apiService.getAllTerceros(idEmpresaState.value ?: 0L)
            return response.data ?: emptyList()
        }
