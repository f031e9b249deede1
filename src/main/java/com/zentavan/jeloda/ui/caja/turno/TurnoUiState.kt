/*
 * Closed set of screen states: idle, loading, success with message, or error.
 */
package com.zentavan.jeloda.ui.caja.turno

sealed class TurnoUiState {
    object Idle    : TurnoUiState()
    object Loading : TurnoUiState()
    data class Success(val mensaje: String) : TurnoUiState()
    data class Error(val message: String)   : TurnoUiState()
}
