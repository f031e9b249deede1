/*
 * Copies every wallet-list NetworkResult a flow emits, successful or not, into the view model's
 * _monederosList state unchanged.
 */
package com.zentavan.jeloda.ui.monederos

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Monedero

import kotlinx.coroutines.flow.FlowCollector

internal class LoadMonederosCollector(private val viewModel: MonederoViewModel) :
    FlowCollector<NetworkResult<List<Monedero>>> {
    override suspend fun emit(value: NetworkResult<List<Monedero>>) {
        viewModel._monederosList.value = value
    }
}
