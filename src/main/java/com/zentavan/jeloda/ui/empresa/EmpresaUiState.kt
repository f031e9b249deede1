/*
 * Edit-operation states: idle, in progress, success with a message, or failure with an error text.
 */
package com.zentavan.jeloda.ui.empresa

sealed class EmpresaUiState {
    object Idle : EmpresaUiState()
    object Loading : EmpresaUiState()
    data class Success(val mensaje: String) : EmpresaUiState()
    data class Error(val message: String) : EmpresaUiState()
}
