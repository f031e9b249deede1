/*
 * Emits the Marca list for a sucursal id by wrapping the repository's results in MarcasMapFlow; a
 * null id or repository gives one empty list instead.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.model.Marca
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class MarcasLatestTransform(private val model: InventarioViewModel) {
    suspend fun transform(collector: FlowCollector<Any?>, sucursalId: Long?) {
        val flow: Flow<List<Marca>> = if (sucursalId != null && model.productoRepository != null) {
            MarcasMapFlow(model.productoRepository.getMarcas(sucursalId))
        } else {
            flowOf(emptyList())
        }
        // Suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
