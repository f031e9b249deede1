/*
 * Emits the NetworkResult-wrapped Sucursal list for the given id from model.sucursalRepository and
 * suspends until that flow completes.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class SucursalesLatestTransform(private val model: InventarioViewModel) {
    suspend fun transform(collector: FlowCollector<Any>, it: Long?) {
        val flow: Flow<NetworkResult<List<com.zentavan.jeloda.data.model.Sucursal>>> = if (it == null) {
            // A null id emits one Success with an empty list and makes no repository call.
            flowOf(NetworkResult.Success(emptyList()))
        } else {
            model.sucursalRepository.getSucursales(it)
        }
        collector.emitAll(flow)
    }
}
