package com.zentavan.jeloda.ui.impresion

/**
 * Estados de la UI para el proceso de impresión.
 */
sealed class ImpresionUiState {
    /**
     * Resting state. Only Success and Error carry text to display.
     */
    object Idle : ImpresionUiState()
    data class Success(val message: String) : ImpresionUiState()
    data class Error(val error: String) : ImpresionUiState()
    object Loading : ImpresionUiState()
}
