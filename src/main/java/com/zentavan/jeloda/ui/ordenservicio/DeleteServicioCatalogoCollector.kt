/*
 * Collects the Boolean result of deleting a catalog service and mirrors it into the view model's
 * shared action state.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

private class DeleteServicioCatalogoCollector(
    private val viewModel: OrdenServicioViewModel
) : FlowCollector<NetworkResult<Boolean>> {

    override suspend fun emit(value: NetworkResult<Boolean>) {
        when (value) {
            is NetworkResult.Success -> {
                // Any Success counts as a deletion whether its Boolean data is true or false; the
                // message is set and then loadServiciosCatalogo is called.
                viewModel._actionState.value =
                    OrdenServicioActionState.Success("Servicio eliminado del catálogo")
                viewModel.loadServiciosCatalogo()
            }
            is NetworkResult.Error ->
                viewModel._actionState.value = OrdenServicioActionState.Error(value.message)
            is NetworkResult.Loading ->
                viewModel._actionState.value = OrdenServicioActionState.Loading
        }
    }
}
