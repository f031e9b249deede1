/*
 * Collects the results of adding a service to an order and mirrors each one into the view model's
 * shared action state, keeping idOrden for the follow-up calls made on success.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.OrdenServicioServicio
import kotlinx.coroutines.flow.FlowCollector

private class AddServicioCollector(
    private val viewModel: OrdenServicioViewModel,
    private val idOrden: Long
) : FlowCollector<NetworkResult<OrdenServicioServicio>> {

    override suspend fun emit(value: NetworkResult<OrdenServicioServicio>) {
        when (value) {
            is NetworkResult.Success -> {
                // On success the fixed message is set first, then fetchOrdenById(idOrden) and
                // loadOrdenes() run; Error copies its message and Loading is passed through
                // unchanged.
                viewModel._actionState.value =
                    OrdenServicioActionState.Success("Servicio agregado a la orden")
                viewModel.fetchOrdenById(idOrden)
                viewModel.loadOrdenes()
            }
            is NetworkResult.Error ->
                viewModel._actionState.value = OrdenServicioActionState.Error(value.message)
            is NetworkResult.Loading ->
                viewModel._actionState.value = OrdenServicioActionState.Loading
        }
    }
}
