/*
 * Every field is nullable and defaults to null when absent.
 */
package com.zentavan.jeloda.data.model

data class TerminarSinProductosResponse(
    val status: String? = null,
    val message: String? = null,
    val error: String? = null,
    val detalle: String? = null
)
