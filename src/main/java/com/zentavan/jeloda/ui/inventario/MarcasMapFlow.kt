package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Marca
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MarcasMapFlow(private val source: Flow<NetworkResult<List<Marca>>>) : Flow<List<Marca>> {
    override suspend fun collect(collector: FlowCollector<List<Marca>>) {
        // Every collect starts a new collection of source, routed through MarcasFlowCollector.
        source.collect(MarcasFlowCollector(collector))
    }
}
