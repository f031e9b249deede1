/*
 * Generic form of the category unwrapping: each success forwards its list downstream, and any
 * other result forwards an empty list.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import kotlinx.coroutines.flow.FlowCollector

class MarcasFlowCollector<T>(
    private val downstream: FlowCollector<List<T>>
) : FlowCollector<NetworkResult<List<T>>> {
    override suspend fun emit(value: NetworkResult<List<T>>) {
        downstream.emit((value as? NetworkResult.Success)?.data ?: emptyList())
    }
}
