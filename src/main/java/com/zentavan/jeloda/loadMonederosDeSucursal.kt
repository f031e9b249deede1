/*
 * Fetches the Monedero list for a Sucursal, preferring the id selected in foodViewModel over
 * idSucursalState.
 */
package com.zentavan.jeloda

import androidx.compose.runtime.State
import com.zentavan.jeloda.data.model.Monedero
import com.zentavan.jeloda.ui.food.FoodViewModel

internal suspend fun loadMonederosDeSucursal(
            foodViewModel: FoodViewModel,
            app: JelodaApplication,
            idSucursalState: State<Long?>
        ): List<Monedero> {
            // For example, selection null and state 7 queries 7; both null queries 0L.
            val sucursalId = foodViewModel.selectedSucursalId.value ?: idSucursalState.value ?: 0L
            val response = app.apiService.getMonederosBySucursal(sucursalId)
            // Null data becomes an empty list.
            return response.data ?: emptyList()
        }
