/*
 * Applies each emission of a per-product sales request to the view model, keeping a running item
 * list across pages; reset decides whether a Success replaces that list or appends to it, and
 * which loading flag is raised or cleared.
 */
package com.zentavan.jeloda.ui.informes

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.VentasPorProductoResponse
import kotlinx.coroutines.flow.FlowCollector

internal class VentasPorProductoCollector(private val reset: Boolean, private val viewModel: InformesViewModel) : FlowCollector<NetworkResult<VentasPorProductoResponse>> {
    override suspend fun emit(value: NetworkResult<VentasPorProductoResponse>) {
        when (value) {
            is NetworkResult.Loading -> {
                if (reset) viewModel._isVentasInitialLoading.value = true
                else viewModel._isVentasLoadingMore.value = true
            }
            is NetworkResult.Success -> {
                viewModel._isVentasInitialLoading.value = false
                viewModel._isVentasLoadingMore.value = false
                viewModel._ventasError.value = null
                // Meta always comes from the latest page alone, even when items are accumulated.
                viewModel._ventasMeta.value = value.data.meta

                if (reset) {
                    viewModel._ventasItems.value = value.data.data
                } else {
                    // Appending: 20 items already held plus a 20-item page gives 40.
                    viewModel._ventasItems.value = viewModel._ventasItems.value + value.data.data
                }

                // The exposed Success carries the whole accumulated list, not just the page just
                // received.
                viewModel._ventasPorProducto.value = NetworkResult.Success(
                    VentasPorProductoResponse(
                        data = viewModel._ventasItems.value,
                        meta = value.data.meta
                    )
                )
            }
            is NetworkResult.Error -> {
                viewModel._isVentasInitialLoading.value = false
                viewModel._isVentasLoadingMore.value = false
                // A failed load-more leaves items, error text and the exposed result untouched;
                // only the loading flags are cleared.
                if (reset) {
                    viewModel._ventasError.value = value.message
                    viewModel._ventasPorProducto.value = value
                }
            }
        }
    }
}
