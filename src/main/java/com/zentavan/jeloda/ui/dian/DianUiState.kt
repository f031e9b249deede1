/*
 * Four states; Success and Error each carry one string, the others none.
 */
package com.zentavan.jeloda.ui.dian

sealed class DianUiState {
    object Idle : DianUiState()
    object Loading : DianUiState()
    data class Success(val message: String) : DianUiState()
    data class Error(val error: String) : DianUiState()
}
