/*
 * Copies every emitted NetworkResult, including Loading and Error, unchanged into the view model's
 * catalog-list state, which therefore holds the latest emission from this flow.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.ServicioCatalogo
import kotlinx.coroutines.flow.FlowCollector

private class LoadServiciosCatalogoCollector(
    private val viewModel: OrdenServicioViewModel
) : FlowCollector<NetworkResult<List<ServicioCatalogo>>> {

    override suspend fun emit(value: NetworkResult<List<ServicioCatalogo>>) {
        viewModel._serviciosCatalogoState.value = value
    }
}
