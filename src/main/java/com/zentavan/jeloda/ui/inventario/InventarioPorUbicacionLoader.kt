/*
 * Suspend function object that turns a (location id, (descendant flag, search text)) pair into
 * inventory results, emitting everything from the repository's inventory flow for positive ids and
 * otherwise a single Loading value.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Inventario

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/** Switches to the inventory of the selected id; stays in Loading while no valid id is set. */
class InventarioPorUbicacionLoader(private val viewModel: InventarioViewModel) : suspend (FlowCollector<NetworkResult<List<Inventario>>>, Pair<Long?, Pair<Long, String?>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NetworkResult<List<Inventario>>>, value: Pair<Long?, Pair<Long, String?>>) {
        val (idUbicacion, rest) = value
        val (buscarDescendientes, busqueda) = rest
        // A null, zero or negative id takes the Loading branch, so id 0 emits one Loading and then
        // completes.
        collector.emitAll(if (idUbicacion != null && idUbicacion > 0) {
            // A null search is sent as an empty string.
            viewModel.inventarioRepository.getInventario(idUbicacion, buscarDescendientes, busqueda.orEmpty(), false, false)
        } else flowOf(NetworkResult.Loading))
    }
}
