/*
 * Collects a flow of DocumentoSoporte list results and mirrors each one into the DianViewModel.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.DocumentoSoporte
import kotlinx.coroutines.flow.FlowCollector

class DocumentosSoporteCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<List<DocumentoSoporte>>> {
    override suspend fun emit(value: NetworkResult<List<DocumentoSoporte>>) {
        // Overwrites _documentosSoporte on every emission, including failures.
        model._documentosSoporte.value = value
    }
}
