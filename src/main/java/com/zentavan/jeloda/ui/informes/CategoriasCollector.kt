/*
 * Mirrors every List<Categoria> result into _categoriasList on the view model; each emission
 * overwrites the last, with no filtering or merging.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Categoria
import kotlinx.coroutines.flow.FlowCollector

internal class CategoriasCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<List<Categoria>>> {
    override suspend fun emit(value: NetworkResult<List<Categoria>>) {
        viewModel._categoriasList.value = value
    }
}
