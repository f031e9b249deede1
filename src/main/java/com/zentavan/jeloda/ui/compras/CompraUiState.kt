/*
 * Models the UI state of a purchase action: idle, loading, or finished with a success or error
 * message.
 */
package com.zentavan.jeloda.ui.compras

sealed class CompraUiState {
    object Idle : CompraUiState()
    object Loading : CompraUiState()
    data class Success(val message: String) : CompraUiState()
    data class Error(val error: String) : CompraUiState()
}
