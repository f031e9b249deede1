/*
 * Copies every NotaDebito list result from a collected flow into the DianViewModel's
 * _notasDebitoList.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.NotaDebito
import kotlinx.coroutines.flow.FlowCollector

class NotasDebitoCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<List<NotaDebito>>> {
    override suspend fun emit(value: NetworkResult<List<NotaDebito>>) {
        // The latest emission wins, whatever its state.
        model._notasDebitoList.value = value
    }
}
