/*
 * Screen states for a wallet operation: idle, loading, or finished with an error or success
 * message.
 */
package com.zentavan.jeloda.ui.monederos

sealed class MonederoUiState {
    object Idle : MonederoUiState()
    data class Error(val message: String) : MonederoUiState()
    object Loading : MonederoUiState()
    data class Success(val mensaje: String) : MonederoUiState()

}
