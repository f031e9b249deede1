/*
 * Suspend function object that turns a (location id, product id) pair into inventory-total
 * results, emitting one Error when the location id is null and otherwise the repository's totals
 * flow.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.repository.InventarioRepository

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class InventarioTotalesLoader(private val viewModel: InventarioViewModel) : suspend (FlowCollector<NetworkResult<InventarioRepository.ProductosResponse>>, Pair<Long?, Long?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<NetworkResult<InventarioRepository.ProductosResponse>>, value: Pair<Long?, Long?>) {
        val (idUbicacion, idProducto) = value
        collector.emitAll(if (idUbicacion == null) flowOf(
            NetworkResult.Error("No hay sesión activa")
        ) else {
            // A null, zero or negative product id is sent as null, so (4, 0) asks for the totals
            // of location 4 with no product id.
            viewModel.inventarioRepository.getTotalesInventario(idUbicacion, idProducto?.takeIf { it > 0 })
        })
    }
}
