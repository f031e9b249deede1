/*
 * Copies every wallet-log NetworkResult a flow emits, successful or not, into the view model's
 * _monederoLogs state unchanged.
 */
package com.zentavan.jeloda.ui.monederos

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.MonederoLogsListResponse

import kotlinx.coroutines.flow.FlowCollector

internal class LoadLogsCollector(private val viewModel: MonederoViewModel) :
    FlowCollector<NetworkResult<MonederoLogsListResponse>> {
    override suspend fun emit(value: NetworkResult<MonederoLogsListResponse>) {
        viewModel._monederoLogs.value = value
    }
}
