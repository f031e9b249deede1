/*
 * Copies every emitted NetworkResult, including Loading and Error, unchanged into the view model's
 * detail-order state, which therefore holds the latest emission from this flow.
 */
package com.zentavan.jeloda.ui.ordenservicio

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.OrdenServicio
import kotlinx.coroutines.flow.FlowCollector

private class FetchOrdenByIdCollector(
    private val viewModel: OrdenServicioViewModel
) : FlowCollector<NetworkResult<OrdenServicio>> {

    override suspend fun emit(value: NetworkResult<OrdenServicio>) {
        viewModel._detalleOrdenState.value = value
    }
}
