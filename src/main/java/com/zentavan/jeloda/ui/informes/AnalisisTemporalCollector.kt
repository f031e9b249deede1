/*
 * Forwards each NetworkResult of AnalisisTemporalResponse into the view model's _analisisTemporal,
 * so Loading, Success and Error states all reach its observers unchanged.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.AnalisisTemporalResponse
import kotlinx.coroutines.flow.FlowCollector

internal class AnalisisTemporalCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<AnalisisTemporalResponse>> {
    override suspend fun emit(value: NetworkResult<AnalisisTemporalResponse>) {
        viewModel._analisisTemporal.value = value
    }
}
