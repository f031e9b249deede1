/*
 * Hands every RankingProductosResponse result to the view model's _rankingProductos unchanged, so
 * the latest emission, whether loading, success or error, is what observers see.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.RankingProductosResponse
import kotlinx.coroutines.flow.FlowCollector

internal class RankingProductosCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<RankingProductosResponse>> {
    override suspend fun emit(value: NetworkResult<RankingProductosResponse>) {
        viewModel._rankingProductos.value = value
    }
}
