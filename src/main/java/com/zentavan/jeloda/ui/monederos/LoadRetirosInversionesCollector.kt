/*
 * Copies every withdrawal and investment NetworkResult a flow emits, successful or not, into the
 * view model's _retirosInversiones state unchanged.
 */
package com.zentavan.jeloda.ui.monederos

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.RetiroInversionsListResponse

import kotlinx.coroutines.flow.FlowCollector

internal class LoadRetirosInversionesCollector(private val viewModel: MonederoViewModel) :
    FlowCollector<NetworkResult<RetiroInversionsListResponse>> {
    override suspend fun emit(value: NetworkResult<RetiroInversionsListResponse>) {
        viewModel._retirosInversiones.value = value
    }
}
