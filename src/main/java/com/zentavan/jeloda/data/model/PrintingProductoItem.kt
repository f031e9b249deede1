/*
 * Pairs optional product data with optional cocina info for one line.
 */
package com.zentavan.jeloda.data.model

data class PrintingProductoItem(
    val producto: PrintingProductoInfo? = null,
    val cocina: PrintingCocinaInfo? = null
)
