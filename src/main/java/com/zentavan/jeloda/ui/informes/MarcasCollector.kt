/*
 * Stores each List<Marca> result into _marcasList on the view model; the newest emission replaces
 * the previous one.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Marca
import kotlinx.coroutines.flow.FlowCollector

internal class MarcasCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<List<Marca>>> {
    override suspend fun emit(value: NetworkResult<List<Marca>>) {
        viewModel._marcasList.value = value
    }
}
