/*
 * Presents a flow of inventory list results as a flow of InventarioKPIs. Each collect call
 * collects the source through a new InventarioKpisCollector, which emits one KPI value per source
 * value.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.InventarioKPIs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class InventarioKpisFlow(
    private val source: Flow<NetworkResult<List<Inventario>>>,
) : Flow<InventarioKPIs> {
    override suspend fun collect(collector: FlowCollector<InventarioKPIs>) {
        source.collect(InventarioKpisCollector(collector))
    }
}
