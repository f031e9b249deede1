/*
 * Holds a respuesta string and the product items, which default to an empty list.
 */
package com.zentavan.jeloda.data.model

data class PrintingProductos(
    val respuesta: String? = null,
    val data: List<PrintingProductoItem> = emptyList()
)
