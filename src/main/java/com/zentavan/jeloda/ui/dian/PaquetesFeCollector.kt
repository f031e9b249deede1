/*
 * Flow collector that writes each PaqueteFe list result into the DianViewModel's _paquetesFe.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.PaqueteFe
import kotlinx.coroutines.flow.FlowCollector

class PaquetesFeCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<List<PaqueteFe>>> {
    override suspend fun emit(value: NetworkResult<List<PaqueteFe>>) {
        // Each emission replaces the previous value.
        model._paquetesFe.value = value
    }
}
