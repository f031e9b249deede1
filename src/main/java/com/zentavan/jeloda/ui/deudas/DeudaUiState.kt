/*
 * Four states an action can report: idle, loading, success with a message, or error with a
 * message.
 */
package com.zentavan.jeloda.ui.deudas

sealed class DeudaUiState {
    object Idle : DeudaUiState()
    object Loading : DeudaUiState()
    data class Success(val mensaje: String) : DeudaUiState()
    data class Error(val message: String) : DeudaUiState()
}
