/*
 * Loads the Sucursal list from apiService for the company id held in idEmpresaState.
 */
package com.zentavan.jeloda

import androidx.compose.runtime.State
import com.zentavan.jeloda.data.model.Sucursal

internal suspend fun loadSucursalesDeEmpresa(
            app: JelodaApplication,
            idEmpresaState: State<Long?>
        ): List<Sucursal> {
            // A null id is sent as 0L, and null data gives an empty list.
            val response = app.apiService.getSucursalesForEmpresa(idEmpresaState.value ?: 0L)
            return response.data ?: emptyList()
        }
