/*
 * Flow collector that hands each DianCatalogosResponse result straight to the DianViewModel's
 * _catalogos.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.DianCatalogosResponse
import kotlinx.coroutines.flow.FlowCollector

class DianCatalogosCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<DianCatalogosResponse>> {
    override suspend fun emit(value: NetworkResult<DianCatalogosResponse>) {
        // The result holds a single response object, not a list, and each emission replaces the
        // last.
        model._catalogos.value = value
    }
}
