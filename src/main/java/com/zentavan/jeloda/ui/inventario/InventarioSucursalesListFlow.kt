/*
 * Flow that re-emits a flow of branch results as plain branch lists, through
 * InventarioSucursalesListCollector, which unwraps each Success and replaces any other result with
 * an empty list.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InventarioSucursalesListFlow(private val source : Flow<NetworkResult<List<Sucursal>>>) : Flow<List<Sucursal>> {
    override suspend fun collect(collector: FlowCollector<List<Sucursal>>) {
        // Each collect call collects the source again.
        source.collect(InventarioSucursalesListCollector<NetworkResult<List<Sucursal>>>(collector))
    }
}
