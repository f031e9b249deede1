/*
 * Suspend function object that forwards every result of a given location flow into the collector,
 * so a flow of flows can be flattened one inner flow at a time.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Ubicacion

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class InventarioUbicacionesFlowFlattener : suspend (FlowCollector<NetworkResult<List<Ubicacion>>>, Flow<NetworkResult<List<Ubicacion>>>) -> Unit {
    /**
     * emitAll suspends until the inner flow completes or is cancelled.
     */
    override suspend fun invoke(collector: FlowCollector<NetworkResult<List<Ubicacion>>>, value: Flow<NetworkResult<List<Ubicacion>>>) = collector.emitAll(value)
}
