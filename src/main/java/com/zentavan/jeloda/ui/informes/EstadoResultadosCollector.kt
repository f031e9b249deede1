/*
 * Pushes each emitted EstadoResultadosResponse result into _estadoResultados on the view model, so
 * its observers see loading, success and failure in emission order.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.EstadoResultadosResponse
import kotlinx.coroutines.flow.FlowCollector

internal class EstadoResultadosCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<EstadoResultadosResponse>> {
    override suspend fun emit(value: NetworkResult<EstadoResultadosResponse>) {
        viewModel._estadoResultados.value = value
    }
}
