/*
 * Presents a paginated transfer-result flow as a flow of transfer lists. Each collect call
 * collects the source through a new TrasladosResultCollector, so downstream sees list results
 * instead of the paginated response.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Traslado
import com.zentavan.jeloda.data.model.TrasladosPaginatedResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TrasladosResultFlow(
    private val source: Flow<NetworkResult<TrasladosPaginatedResponse>>,
) : Flow<NetworkResult<List<Traslado>>> {
    override suspend fun collect(collector: FlowCollector<NetworkResult<List<Traslado>>>) {
        source.collect(TrasladosResultCollector(collector))
    }
}
