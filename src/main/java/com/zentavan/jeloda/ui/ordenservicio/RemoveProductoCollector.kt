/*
 * Collects the Boolean result of removing a product from an order and mirrors it into the view
 * model's shared action state, keeping idOrden for the follow-up calls made on success.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

private class RemoveProductoCollector(
    private val viewModel: OrdenServicioViewModel,
    private val idOrden: Long
) : FlowCollector<NetworkResult<Boolean>> {

    override suspend fun emit(value: NetworkResult<Boolean>) {
        when (value) {
            is NetworkResult.Success -> {
                // Success is treated as a removal without reading its Boolean;
                // fetchOrdenById(idOrden) and loadOrdenes() are called after the message is set.
                viewModel._actionState.value =
                    OrdenServicioActionState.Success("Producto eliminado de la orden")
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
