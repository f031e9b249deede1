/*
 * Presents a paginated lot-result flow as a flow of lot lists. Each collect call collects the
 * source through a new LotesResultCollector, so the pagination wrapper is dropped from every
 * emission.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Lote
import com.zentavan.jeloda.data.model.LotesPaginatedResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LotesResultFlow(
    private val source: Flow<NetworkResult<LotesPaginatedResponse>>,
) : Flow<NetworkResult<List<Lote>>> {
    override suspend fun collect(collector: FlowCollector<NetworkResult<List<Lote>>>) {
        source.collect(LotesResultCollector(collector))
    }
}
