/*
 * Collects the result of creating a catalog service and mirrors it into the view model's shared
 * action state; no order id is held, and a success only triggers loadServiciosCatalogo.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ServicioCatalogo
import kotlinx.coroutines.flow.FlowCollector

private class CreateServicioCatalogoCollector(
    private val viewModel: OrdenServicioViewModel
) : FlowCollector<NetworkResult<ServicioCatalogo>> {

    override suspend fun emit(value: NetworkResult<ServicioCatalogo>) {
        when (value) {
            is NetworkResult.Success -> {
                // The message quotes the returned nombre, so a service named Lavado yields
                // "Servicio 'Lavado' creado exitosamente".
                viewModel._actionState.value = OrdenServicioActionState.Success(
                    "Servicio '${value.data.nombre}' creado exitosamente"
                )
                viewModel.loadServiciosCatalogo()
            }
            is NetworkResult.Error ->
                viewModel._actionState.value = OrdenServicioActionState.Error(value.message)
            is NetworkResult.Loading ->
                viewModel._actionState.value = OrdenServicioActionState.Loading
        }
    }
}
