/*
 * Four fixed states: Idle and Loading carry no data, Success holds mensaje, and Error holds
 * message.
 */
package com.zentavan.jeloda.ui.empresa

sealed class EmpleadoUiState {
    object Idle : EmpleadoUiState()
    object Loading : EmpleadoUiState()
    data class Success(val mensaje: String) : EmpleadoUiState()
    data class Error(val message: String) : EmpleadoUiState()
}
