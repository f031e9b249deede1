/*
 * Collects the results of adding a product to an order and mirrors each one into the view model's
 * shared action state, keeping idOrden for the follow-up calls made on success.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.OrdenServicioProducto
import kotlinx.coroutines.flow.FlowCollector

private class AddProductoCollector(
    private val viewModel: OrdenServicioViewModel,
    private val idOrden: Long
) : FlowCollector<NetworkResult<OrdenServicioProducto>> {

    override suspend fun emit(value: NetworkResult<OrdenServicioProducto>) {
        when (value) {
            is NetworkResult.Success -> {
                // The success message is set before fetchOrdenById(idOrden) and loadOrdenes() are
                // called; Error copies its message and Loading is passed through unchanged.
                viewModel._actionState.value =
                    OrdenServicioActionState.Success("Producto agregado a la orden")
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
