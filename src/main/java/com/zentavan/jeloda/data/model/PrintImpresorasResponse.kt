/*
 * Wraps a printer list, empty by default, and an optional error message.
 */
package com.zentavan.jeloda.data.model

data class PrintImpresorasResponse(
    val data: List<PrintImpresora> = emptyList(),
    val error: String? = null
)
