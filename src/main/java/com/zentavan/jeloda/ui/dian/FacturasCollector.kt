/*
 * Collects FacturaElectronicaListResponse results: each one is published to the DianViewModel, and
 * successful ones also update its currentPage and totalPages.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.FacturaElectronicaListResponse
import kotlinx.coroutines.flow.FlowCollector

class FacturasCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<FacturaElectronicaListResponse>> {
    override suspend fun emit(value: NetworkResult<FacturaElectronicaListResponse>) {
        model._facturasList.value = value
        // Pagination follows the last successful response
        if (value is NetworkResult.Success) {
            // Other result states leave page numbers unchanged.
            model.currentPage = (value.data as FacturaElectronicaListResponse).page
            // For example, a success with page 2 and totalPages 5 sets currentPage to 2 and
            // totalPages to 5 until the next success.
            model.totalPages = (value.data as FacturaElectronicaListResponse).totalPages
        }
    }
}
