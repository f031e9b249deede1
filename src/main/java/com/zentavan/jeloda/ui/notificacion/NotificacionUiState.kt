/*
 * Represents notification UI as one of four states: idle, loading, success with a message, or
 * error with text.
 */
package com.zentavan.jeloda.ui.notificacion

sealed class NotificacionUiState {
    object Idle : NotificacionUiState()
    object Loading : NotificacionUiState()
    data class Success(val message: String) : NotificacionUiState()
    data class Error(val error: String) : NotificacionUiState()
}
