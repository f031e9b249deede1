/*
 * Publishes each branch-list result to _sucursalesList and, after a successful load, picks a
 * default branch from the session or the list.
 */
package com.zentavan.jeloda.ui.monederos

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal class LoadSucursalesCollector(private val viewModel: MonederoViewModel) :
    FlowCollector<NetworkResult<List<Sucursal>>> {
    override suspend fun emit(value: NetworkResult<List<Sucursal>>) {
        viewModel._sucursalesList.value = value
        // A default is set only on success while nothing is selected, so reloads never replace an
        // existing selection.
        if (value is NetworkResult.Success && viewModel._selectedSucursalId.value == null) {
            val activeSucId = viewModel.sessionManager.getSucursalId().firstOrNull()
            // Without a session branch, select the first one in the list
            viewModel._selectedSucursalId.value = when(activeSucId) {
                // An empty list leaves the selection null.
                null-> value.data.firstOrNull()?.id
                else -> activeSucId
            }
        }
    }
}
