/*
 * Copies every emitted NetworkResult, including Loading and Error, unchanged into the view model's
 * statistics state, which therefore holds the latest emission from this flow.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.EstadisticasOrdenes
import kotlinx.coroutines.flow.FlowCollector

private class LoadEstadisticasCollector(
    private val viewModel: OrdenServicioViewModel
) : FlowCollector<NetworkResult<EstadisticasOrdenes>> {

    override suspend fun emit(value: NetworkResult<EstadisticasOrdenes>) {
        viewModel._estadisticasState.value = value
    }
}
