package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class CategoriasLatestTransform(private val model: InventarioViewModel) {
    suspend fun transform(collector: FlowCollector<Any?>, sucursalId: Long?) {
        // Without a sucursal id or repository, one empty list is emitted.
        val flow: Flow<List<String>> = if (sucursalId != null && model.productoRepository != null) {
            // Each category name may be a comma list; nulls and blank entries drop. Example:
            // "b, a" and "a," give [a, b]. Loading and Error give no names.
            model.productoRepository.getCategorias(sucursalId).map { productos ->
                    (productos as? NetworkResult.Success)?.data.orEmpty().mapNotNull { it.nombre }
                        .flatMap { it.split(",") }
                        .map { it.trim() }
                        .filter { it.isNotEmpty() }
                        .distinct()
                        .sorted()
                }
        } else {
            flowOf(emptyList())
        }
        collector.emitAll(flow)
    }
}
