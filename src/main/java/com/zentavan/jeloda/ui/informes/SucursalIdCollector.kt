package com.zentavan.jeloda.ui.informes

import kotlinx.coroutines.flow.FlowCollector

/**
 * Actualiza la sucursal seleccionada y recarga los informes cuando cambia.
 */
internal class SucursalIdCollector(private val viewModel: InformesViewModel) : FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        // Null becomes 0L, which is sent as no branch filter. An unchanged id skips the reload.
        val newSucId = value ?: 0L
        if (viewModel._selectedSucursalId.value != newSucId) {
            viewModel._selectedSucursalId.value = newSucId
            viewModel.reloadAllReports()
        }
    }
}
