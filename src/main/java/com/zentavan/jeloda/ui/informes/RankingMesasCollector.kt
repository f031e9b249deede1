/*
 * Relays each RankingMesasResponse result to the view model's _rankingMesas, overwriting it per
 * emission so Loading, Success and Error pass through as is.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.RankingMesasResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RankingMesasCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<RankingMesasResponse>> {
    override suspend fun emit(value: NetworkResult<RankingMesasResponse>) {
        viewModel._rankingMesas.value = value
    }
}
