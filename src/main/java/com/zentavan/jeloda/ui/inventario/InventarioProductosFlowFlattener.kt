/*
 * Suspend function object that forwards every result of a given product flow into the collector,
 * so a flow of flows can be flattened one inner flow at a time.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Producto

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class InventarioProductosFlowFlattener : suspend (FlowCollector<NetworkResult<List<Producto>>>, Flow<NetworkResult<List<Producto>>>) -> Unit {
    /**
     * emitAll suspends until the inner flow completes or is cancelled.
     */
    override suspend fun invoke(collector: FlowCollector<NetworkResult<List<Producto>>>, value: Flow<NetworkResult<List<Producto>>>) = collector.emitAll(value)
}
