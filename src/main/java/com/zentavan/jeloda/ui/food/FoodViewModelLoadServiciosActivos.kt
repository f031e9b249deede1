/*
 * Stores each new list of active services newest first by id and refreshes the selected service
 * from that list, so the selection holds the latest copy; loading and error results replace the
 * state as they are.
 */
package com.zentavan.jeloda.ui.food

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.FoodServicio
import kotlinx.coroutines.flow.FlowCollector

private class ServiciosActivosCollector(
    private val viewModel: FoodViewModel,
) : FlowCollector<NetworkResult<List<FoodServicio>>> {
    override suspend fun emit(result: NetworkResult<List<FoodServicio>>) {
        when (result) {
            is NetworkResult.Success -> {
                val sortedList = result.data.sortedByDescending { it.id }
                viewModel._serviciosState.value = NetworkResult.Success(sortedList)
                // Re-seleccionar el servicio si hay uno activo por si cambió de estado
                val currentSelected = viewModel._selectedServicio.value
                if (currentSelected != null) {
                    // If the selected service is no longer in the list, the selection becomes
                    // null.
                    viewModel._selectedServicio.value = sortedList.find { it.id == currentSelected.id }
                }
            }
            else -> viewModel._serviciosState.value = result
        }
    }
}
