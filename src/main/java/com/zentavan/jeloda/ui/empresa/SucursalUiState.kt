/*
 * Mirrors EmpresaUiState's four states (idle, loading, success message, error message) as a
 * separate type.
 */
package com.zentavan.jeloda.ui.empresa

sealed class SucursalUiState {
    object Idle: SucursalUiState()
    object Loading: SucursalUiState()
    data class Success(val mensaje: String): SucursalUiState()
    data class Error(val message: String): SucursalUiState()
}
