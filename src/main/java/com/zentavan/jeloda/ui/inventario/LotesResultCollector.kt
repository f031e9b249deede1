/*
 * Turns paginated lot results into plain lot-list results, one for one. A success keeps only the
 * inner data list, an error keeps only its message, and Loading passes through unchanged.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Lote
import com.zentavan.jeloda.data.model.LotesPaginatedResponse

import kotlinx.coroutines.flow.FlowCollector

internal class LotesResultCollector(
    private val downstream: FlowCollector<NetworkResult<List<Lote>>>,
) : FlowCollector<NetworkResult<LotesPaginatedResponse>> {

    override suspend fun emit(value: NetworkResult<LotesPaginatedResponse>) {
        downstream.emit(
            when (value) {
                is NetworkResult.Success -> NetworkResult.Success(value.data.data)
                is NetworkResult.Error   -> NetworkResult.Error(value.message)
                NetworkResult.Loading    -> NetworkResult.Loading
            }
        )
    }
}
