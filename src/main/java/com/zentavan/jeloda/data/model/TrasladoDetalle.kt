/*
 * Holds one line of a transfer as Gson reads it from the API's snake_case fields, and every
 * constructor parameter has a default, so a missing key leaves that field at its default. The
 * computed display properties take the first non-null value among overlapping fields, which gives
 * the UI a non-null name and non-null quantities.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TrasladoDetalle(
    @SerializedName("id")                    val id: Long = 0,
    @SerializedName("id_inventario_traslado") val idInventarioTraslado: Long? = null,
    @SerializedName("id_producto")           val idProducto: Long = 0,
    @SerializedName("producto_nombre")       val productoNombre: String? = null,
    @SerializedName("productoIdProducto")    val productoObj: ProductoMiniSinStock? = null,
    /** API field is `cantidad_enviada` (Double, nullable) */
    @SerializedName("cantidad_enviada")      val cantidadEnviada: Double? = null,
    /** Reception quantity */
    @SerializedName("cantidad_recibida")     val cantidadRecibida: Double? = null,
    @SerializedName("cantidad")              val cantidad: Double? = null,
    @SerializedName("costo_unitario")        val costoUnitario: Double? = null,
    @SerializedName("sub_total_costo")       val subTotalCosto: Double? = null,
    @SerializedName("observacion_recibido")  val observacionRecibido: String? = null,
) {
    /** Best available product name: `productoIdProducto.nombre` → top-level `producto_nombre` → fallback */
    val displayNombre: String get() = productoObj?.nombre ?: productoNombre ?: "Producto #$idProducto"
    /**
     * Sent quantity uses cantidad_enviada first, then the plain cantidad field, then 0.0. For
     * example, a null cantidadEnviada with cantidad 5.0 gives 5.0, and both null gives 0.0.
     */
    val displayCantidadEnviada: Double get() = cantidadEnviada ?: cantidad ?: 0.0
    /** Quantity received, 0.0 when absent */
    val displayCantidadRecibida: Double get() = cantidadRecibida ?: 0.0
}
