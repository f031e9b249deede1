/*
 * Holds one purchase line as Gson maps it from JSON snake_case keys. Only id and idCompra are
 * required; every other field is nullable and defaults to null. The nested producto object is read
 * from the productoIdProducto key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The display values are never null. For example, with cantidad 3, precio and subTotal null, and
 * precioCompra 2.5, displayPrecio is 2.5 and displaySubtotal is 7.5. If both prices are null, both
 * values become 0.0.
 */
data class CompraDetalle(
    @SerializedName("id")               val id: Long,
    @SerializedName("id_compra")        val idCompra: Long,
    @SerializedName("id_producto")      val idProducto: Long? = null,
    @SerializedName("id_inventario")    val idInventario: Long? = null,
    @SerializedName("cantidad")         val cantidad: Double? = null,
    @SerializedName("precio")           val precio: Double? = null,
    @SerializedName("precio_compra")    val precioCompra: Double? = null,
    @SerializedName("precio_venta_sugerido") val precioVentaSugerido: Double? = null,
    @SerializedName("precio_venta")     val precioVenta: Double? = null,
    @SerializedName("iva_porcentaje")   val ivaPorcentaje: Double? = null,
    @SerializedName("monto_iva")        val montoIva: Double? = null,
    @SerializedName("iva_total")        val ivaTotal: Double? = null,
    @SerializedName("sub_total")        val subTotal: Double? = null,
    @SerializedName("total_final")      val totalFinal: Double? = null,
    @SerializedName("productoIdProducto") val producto: Producto? = null
) {
    /** Prefiere "precio" y cae a "precio_compra" si viene null */
    val displayPrecio: Double get() = precio ?: precioCompra ?: 0.0
    /**
     * Subtotal de la línea.
     * Prefiere el campo "sub_total"; si no existe, lo calcula como cantidad × displayPrecio.
     */
    val displaySubtotal: Double get() = subTotal ?: ((cantidad ?: 0.0) * displayPrecio)
}
