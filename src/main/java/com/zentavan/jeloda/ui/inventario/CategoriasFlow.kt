/*
 * Turns a flow of network results into a flow of plain category lists; upstream is collected only
 * when this flow is collected, and each result passes through a CategoriasFlowCollector.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Categoria
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CategoriasFlow(
    private val upstream: Flow<NetworkResult<List<Categoria>>>
) : Flow<List<Categoria>> {
    override suspend fun collect(collector: FlowCollector<List<Categoria>>) {
        val innerCollector = CategoriasFlowCollector(collector)
        upstream.collect(innerCollector)
    }
}
