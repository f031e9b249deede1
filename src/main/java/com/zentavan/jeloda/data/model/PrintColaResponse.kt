/*
 * Holds the reply fields mensaje, id, error and detalle, each nullable with null default.
 */
package com.zentavan.jeloda.data.model

data class PrintColaResponse(
    val mensaje: String? = null,
    val id: Long? = null,
    val error: String? = null,
    val detalle: String? = null
)
