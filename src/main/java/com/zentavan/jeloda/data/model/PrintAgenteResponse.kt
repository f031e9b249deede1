/*
 * Carries one PrintAgente or an error string, both nullable and defaulting to null.
 */
package com.zentavan.jeloda.data.model

data class PrintAgenteResponse(
    val data: PrintAgente? = null,
    val error: String? = null
)
