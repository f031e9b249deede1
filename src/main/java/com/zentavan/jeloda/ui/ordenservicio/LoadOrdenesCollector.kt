/*
 * Copies every emitted NetworkResult, including Loading and Error, unchanged into the view model's
 * paginated order-list state, which therefore holds the latest emission from this flow.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.OrdenesPaginatedResponse
import kotlinx.coroutines.flow.FlowCollector

private class LoadOrdenesCollector(
    private val viewModel: OrdenServicioViewModel
) : FlowCollector<NetworkResult<OrdenesPaginatedResponse>> {

    override suspend fun emit(value: NetworkResult<OrdenesPaginatedResponse>) {
        viewModel._ordenesState.value = value
    }
}
