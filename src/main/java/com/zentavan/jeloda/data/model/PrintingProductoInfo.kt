/*
 * Product line data; cantidad and precio_venta default to 0.0 but stay nullable.
 */
package com.zentavan.jeloda.data.model

data class PrintingProductoInfo(
    val id: Long? = null,
    val nombre: String? = null,
    val cantidad: Double? = 0.0,
    val precio_venta: Double? = 0.0
)
