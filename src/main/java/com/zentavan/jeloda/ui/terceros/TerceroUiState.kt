/*
 * The states a tercero screen moves through: idle, loading, then success or error, each with a
 * message.
 */
package com.zentavan.jeloda.ui.terceros

sealed class TerceroUiState {
    object Idle : TerceroUiState()
    object Loading : TerceroUiState()
    data class Success(val mensaje: String) : TerceroUiState()
    data class Error(val message: String) : TerceroUiState()
}
