/*
 * One item line for a food service, sent with property names as the wire keys; tipo defaults to
 * INDIVIDUAL, and precio_compra and iva default to zero.
 */
package com.zentavan.jeloda.data.model

data class CrearFoodServicioItemRequest(
    val id_empresa: Long,
    val id_sucursal: Long,
    val id_foodServicio: Long,
    val tipo: String = "INDIVIDUAL",
    val id_foodProducto: Long? = null,
    val id_inventario: Long? = null,
    val id_producto: Long? = null,
    val cantidad: Double,
    val precio_venta: Double,
    val precio_compra: Double = 0.0,
    val iva: Double = 0.0,
    val observacion: String? = null
)
