/*
 * Represents UI state as idle, loading, success holding a CrearVentaResponse, or an error message.
 */
package com.zentavan.jeloda.ui.pos

import com.zentavan.jeloda.data.model.CrearVentaResponse

sealed class POSUiState {
    object Idle : POSUiState()
    object Loading : POSUiState()
    data class Success(val response: CrearVentaResponse) : POSUiState()
    data class Error(val message: String) : POSUiState()
}
