/*
 * Models the states of a gasto operation: idle, loading, or a finished outcome carrying text.
 */
package com.zentavan.jeloda.ui.gastos

sealed class GastoUiState {
    object Idle : GastoUiState()
    object Loading : GastoUiState()
    data class Success(val message: String) : GastoUiState()
    data class Error(val error: String) : GastoUiState()
}
