/*
 * Publishes the branches that are not marked deleted and, when no branch is saved, selects the
 * first active one.
 */
package com.zentavan.jeloda.ui.pos

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal class SucursalesLoadCollector(private val viewModel: POSViewModel) : FlowCollector<NetworkResult<List<Sucursal>>> {
    override suspend fun emit(value: NetworkResult<List<Sucursal>>) {
        if (value !is NetworkResult.Success) return
        val activas = value.data.filter { it.eliminado != "SI" }
        viewModel._sucursales.value = activas
        // Reads only the currently saved id, not later changes.
        val savedSucursal = viewModel.sessionManager.sucursalId.firstOrNull()
        // A null or non-positive saved id counts as no selection, and an empty active list leaves
        // it unset.
        if (savedSucursal == null || savedSucursal <= 0L) {
            if (activas.isNotEmpty()) viewModel.selectSucursal(activas.first().id)
        }
    }
}
