/*
 * Collects the result of updating a catalog service and mirrors it into the view model's shared
 * action state, holding no id because a success only triggers loadServiciosCatalogo.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ServicioCatalogo
import kotlinx.coroutines.flow.FlowCollector

private class UpdateServicioCatalogoCollector(
    private val viewModel: OrdenServicioViewModel
) : FlowCollector<NetworkResult<ServicioCatalogo>> {

    override suspend fun emit(value: NetworkResult<ServicioCatalogo>) {
        when (value) {
            is NetworkResult.Success -> {
                // Unlike the create path, this message ignores the returned service's data; Error
                // copies its message and Loading is passed through unchanged.
                viewModel._actionState.value =
                    OrdenServicioActionState.Success("Servicio actualizado correctamente")
                viewModel.loadServiciosCatalogo()
            }
            is NetworkResult.Error ->
                viewModel._actionState.value = OrdenServicioActionState.Error(value.message)
            is NetworkResult.Loading ->
                viewModel._actionState.value = OrdenServicioActionState.Loading
        }
    }
}
