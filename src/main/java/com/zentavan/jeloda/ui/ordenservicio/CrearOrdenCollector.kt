/*
 * Collects the result of creating an order, mirroring it into the view model's shared action state
 * and handing the created OrdenServicio to the caller's onSuccess callback.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.OrdenServicio
import kotlinx.coroutines.flow.FlowCollector

private class CrearOrdenCollector(
    private val viewModel: OrdenServicioViewModel,
    private val onSuccess: (OrdenServicio) -> Unit
) : FlowCollector<NetworkResult<OrdenServicio>> {

    override suspend fun emit(value: NetworkResult<OrdenServicio>) {
        when (value) {
            is NetworkResult.Success -> {
                // The message embeds the returned numeroOrden; loadOrdenes and loadEstadisticas
                // are called before onSuccess, so the callback runs only on Success and only after
                // both calls have returned.
                viewModel._actionState.value = OrdenServicioActionState.Success(
                    "Orden ${value.data.numeroOrden} creada exitosamente"
                )
                viewModel.loadOrdenes()
                viewModel.loadEstadisticas()
                onSuccess(value.data)
            }
            is NetworkResult.Error ->
                viewModel._actionState.value = OrdenServicioActionState.Error(value.message)
            is NetworkResult.Loading ->
                viewModel._actionState.value = OrdenServicioActionState.Loading
        }
    }
}
