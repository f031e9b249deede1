/*
 * Mirrors each ResolucionDian list result from a collected flow into the DianViewModel.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ResolucionDian
import kotlinx.coroutines.flow.FlowCollector

class ResolucionesCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<List<ResolucionDian>>> {
    override suspend fun emit(value: NetworkResult<List<ResolucionDian>>) {
        // A plain overwrite with no merging of earlier results.
        model._resoluciones.value = value
    }
}
