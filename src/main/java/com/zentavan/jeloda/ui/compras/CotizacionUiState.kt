/*
 * The outcomes a quotation flow can report: idle, loading, a success message, the Venta produced
 * by conversion, or an error text.
 */
package com.zentavan.jeloda.ui.compras

import com.zentavan.jeloda.data.model.Venta

sealed class CotizacionUiState {
    object Idle : CotizacionUiState()
    object Loading : CotizacionUiState()
    data class Success(val message: String) : CotizacionUiState()
    data class ConversionSuccess(val venta: Venta) : CotizacionUiState()
    data class Error(val error: String) : CotizacionUiState()
}
