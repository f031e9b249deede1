/*
 * Sets _sucursalesList on the view model to each List<Sucursal> result as it arrives, replacing
 * the prior value without merging.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Sucursal
import kotlinx.coroutines.flow.FlowCollector

internal class SucursalesCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<List<Sucursal>>> {
    override suspend fun emit(value: NetworkResult<List<Sucursal>>) {
        viewModel._sucursalesList.value = value
    }
}
