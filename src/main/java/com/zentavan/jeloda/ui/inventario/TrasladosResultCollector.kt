/*
 * Turns paginated transfer results into plain transfer-list results, one for one. A success keeps
 * only the inner data list, an error keeps only its message, and Loading passes through as the
 * same object.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Traslado
import com.zentavan.jeloda.data.model.TrasladosPaginatedResponse

import kotlinx.coroutines.flow.FlowCollector

internal class TrasladosResultCollector(
    private val downstream: FlowCollector<NetworkResult<List<Traslado>>>,
) : FlowCollector<NetworkResult<TrasladosPaginatedResponse>> {

    override suspend fun emit(value: NetworkResult<TrasladosPaginatedResponse>) {
        downstream.emit(
            when (value) {
                is NetworkResult.Success -> NetworkResult.Success(value.data.data)
                is NetworkResult.Error   -> NetworkResult.Error(value.message)
                NetworkResult.Loading    -> NetworkResult.Loading
            }
        )
    }
}
