/*
 * Copies every EstadisticasDomiciliosResponse result, Loading and Error included, straight into
 * the view model's _estadisticasDomicilios, replacing whatever value it held before.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.EstadisticasDomiciliosResponse
import kotlinx.coroutines.flow.FlowCollector

internal class EstadisticasDomiciliosCollector(private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<EstadisticasDomiciliosResponse>> {
    override suspend fun emit(value: NetworkResult<EstadisticasDomiciliosResponse>) {
        viewModel._estadisticasDomicilios.value = value
    }
}
