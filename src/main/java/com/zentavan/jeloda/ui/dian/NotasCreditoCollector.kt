/*
 * Flow collector that stores each emitted NotaCredito list result in the DianViewModel.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.NotaCredito
import kotlinx.coroutines.flow.FlowCollector

class NotasCreditoCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<List<NotaCredito>>> {
    override suspend fun emit(value: NetworkResult<List<NotaCredito>>) {
        // No state is skipped, so an error replaces earlier data.
        model._notasCreditoList.value = value
    }
}
