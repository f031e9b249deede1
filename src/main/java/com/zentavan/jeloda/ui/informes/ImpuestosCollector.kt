/*
 * Writes every ImpuestosResponse result from the collected flow into the view model's _impuestos,
 * overwriting the previous state on each emission.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ImpuestosResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ImpuestosCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<ImpuestosResponse>> {
    override suspend fun emit(value: NetworkResult<ImpuestosResponse>) {
        viewModel._impuestos.value = value
    }
}
