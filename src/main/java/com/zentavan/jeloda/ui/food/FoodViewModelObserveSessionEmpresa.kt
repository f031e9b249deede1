/*
 * Reacts to the session company id: a positive id triggers loadSucursales(true), while null or
 * zero clears branches, selection, services and cached products and disconnects the food socket.
 */
package com.zentavan.jeloda.ui.food

import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

private class SessionEmpresaCollector(
    private val viewModel: FoodViewModel,
) : FlowCollector<Long?> {
    override suspend fun emit(empresaId: Long?) {
        if (empresaId != null && empresaId > 0L) {
            viewModel.loadSucursales(true)
        } else {
            // Limpieza total si se pierde la sesión de empresa
            viewModel.lastLoadedEmpresaId = null
            viewModel._sucursales.value = emptyList()
            viewModel._selectedSucursalId.value = null
            // Services return to Loading, not an empty Success, until a new company loads them.
            viewModel._serviciosState.value = NetworkResult.Loading
            viewModel._combinedProductos.value = emptyList() // QUITA EL CACHE
            viewModel._selectedServicio.value = null // QUITA SELECCIÓN
            FoodSocketManager.disconnect()
        }
    }
}
