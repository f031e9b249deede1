/*
 * Unwraps each network result for the downstream collector: a success forwards its list, and any
 * other result forwards an empty list.
 */
package com.zentavan.jeloda.ui.inventario

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Categoria
import kotlinx.coroutines.flow.FlowCollector

class CategoriasFlowCollector(
    private val downstream: FlowCollector<List<Categoria>>
) : FlowCollector<NetworkResult<List<Categoria>>> {
    override suspend fun emit(value: NetworkResult<List<Categoria>>) {
        downstream.emit((value as? NetworkResult.Success)?.data ?: emptyList())
    }
}
