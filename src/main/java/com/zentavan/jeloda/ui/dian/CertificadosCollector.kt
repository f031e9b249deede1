/*
 * Serves as a flow collector that copies each emitted CertificadoDigitalDian list result into the
 * DianViewModel.
 */
package com.zentavan.jeloda.ui.dian

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.CertificadoDigitalDian
import kotlinx.coroutines.flow.FlowCollector

class CertificadosCollector(private val model: DianViewModel) : FlowCollector<NetworkResult<List<CertificadoDigitalDian>>> {
    override suspend fun emit(value: NetworkResult<List<CertificadoDigitalDian>>) {
        // Every result state overwrites the previous one; nothing is filtered or merged.
        model._certificados.value = value
    }
}
