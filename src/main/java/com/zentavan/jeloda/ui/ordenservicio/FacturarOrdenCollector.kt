/*
 * Collects the result of invoicing an order and mirrors it into the view model's shared action
 * state; on success it calls fetchOrdenById(id), loadOrdenes and loadEstadisticas, then runs the
 * caller's onSuccess callback last.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.FacturarOrdenResponse
import kotlinx.coroutines.flow.FlowCollector

private class FacturarOrdenCollector(
    private val viewModel: OrdenServicioViewModel,
    private val id: Long,
    private val onSuccess: () -> Unit
) : FlowCollector<NetworkResult<FacturarOrdenResponse>> {

    override suspend fun emit(value: NetworkResult<FacturarOrdenResponse>) {
        when (value) {
            is NetworkResult.Success -> {
                // A null numeroFactura falls back to "Venta registrada", so the message ends
                // "Factura: Venta registrada"; with a number such as F-12 it ends "Factura: F-12".
                viewModel._actionState.value = OrdenServicioActionState.Success(
                    "Orden facturada exitosamente. Factura: ${value.data.numeroFactura ?: "Venta registrada"}"
                )
                viewModel.fetchOrdenById(id)
                viewModel.loadOrdenes()
                viewModel.loadEstadisticas()
                onSuccess()
            }
            is NetworkResult.Error ->
                viewModel._actionState.value = OrdenServicioActionState.Error(value.message)
            is NetworkResult.Loading ->
                viewModel._actionState.value = OrdenServicioActionState.Loading
        }
    }
}
