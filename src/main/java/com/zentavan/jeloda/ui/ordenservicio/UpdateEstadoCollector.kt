/*
 * Collects the result of changing an order's state and mirrors it into the view model's shared
 * action state; nuevoEstado is used only in the message and id only for the follow-up fetch.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.OrdenServicio
import kotlinx.coroutines.flow.FlowCollector

private class UpdateEstadoCollector(
    private val viewModel: OrdenServicioViewModel,
    private val nuevoEstado: String,
    private val id: Long
) : FlowCollector<NetworkResult<OrdenServicio>> {

    override suspend fun emit(value: NetworkResult<OrdenServicio>) {
        when (value) {
            is NetworkResult.Success -> {
                // The message uses the requested nuevoEstado, not the returned order, so
                // EN_PROCESO yields "Estado actualizado a EN_PROCESO"; loadEstadisticas is called
                // as well.
                viewModel._actionState.value =
                    OrdenServicioActionState.Success("Estado actualizado a $nuevoEstado")
                viewModel.fetchOrdenById(id)
                viewModel.loadOrdenes()
                viewModel.loadEstadisticas()
            }
            is NetworkResult.Error ->
                viewModel._actionState.value = OrdenServicioActionState.Error(value.message)
            is NetworkResult.Loading ->
                viewModel._actionState.value = OrdenServicioActionState.Loading
        }
    }
}
