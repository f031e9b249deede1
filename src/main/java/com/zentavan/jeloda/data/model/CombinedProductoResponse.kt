/*
 * Wraps one page of CombinedProducto items with total count and paging numbers.
 */
package com.zentavan.jeloda.data.model

data class CombinedProductoResponse(
    val data: List<CombinedProducto>,
    val total: Int = 0,
    val page: Int = 1,
    val totalPages: Int = 1
)
