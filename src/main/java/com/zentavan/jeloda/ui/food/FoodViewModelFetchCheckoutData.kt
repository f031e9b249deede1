/*
 * Fetches the checkout wallets for a branch inside viewModelScope and hands them to onResult, with
 * a null error on success or an empty list and a message on failure.
 */
package com.zentavan.jeloda.ui.food

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.zentavan.jeloda.data.model.Monedero
import kotlinx.coroutines.launch

fun FoodViewModel.fetchCheckoutData(
    servicioIdSucursal: Long?, // reutilizamos el parámetro para pasar sucursalId
    onResult: (monederos: List<Monedero>, error: String?) -> Unit
) {
    viewModelScope.launch {
        // An explicit id wins over the selected branch, and a null or zero id stops before any
        // request is made.
        val sucursalId = servicioIdSucursal ?: _selectedSucursalId.value
        if (sucursalId == null || sucursalId == 0L) {
            onResult(emptyList(), "No hay sucursal seleccionada")
            return@launch
        }
        try {
            val monederosResp = apiService.getMonederosBySucursal(sucursalId)
            onResult(monederosResp.data ?: emptyList(), null)
        } catch (e: Exception) {
            Log.e("FoodViewModel", "fetchCheckoutData error", e)
            onResult(emptyList(), e.message ?: "Error desconocido")
        }
    }
}
