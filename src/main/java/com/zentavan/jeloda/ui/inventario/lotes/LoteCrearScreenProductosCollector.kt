/*
 * Builds a flow collector that writes a successful product list into Compose state and clears the
 * loading flag on either success or error.
 */
package com.zentavan.jeloda.ui.inventario.lotes

import androidx.compose.runtime.MutableState

import com.zentavan.jeloda.data.api.NetworkResult
import com.zentavan.jeloda.data.model.Inventario

import kotlinx.coroutines.flow.FlowCollector

internal fun loteCrearScreenProductosCollector(
    productosDisponibles: MutableState<List<Inventario>>,
    isLoadingProducts: MutableState<Boolean>,
) = FlowCollector<NetworkResult<List<Inventario>>> {
    // Other result kinds reach the empty branch, so the list and the loading flag keep their
    // current values.
    when (it) {
        is NetworkResult.Success -> {
            productosDisponibles.value = it.data
            isLoadingProducts.value = false
        }
        is NetworkResult.Error -> isLoadingProducts.value = false
        else -> {}
    }
}
