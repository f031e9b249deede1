/*
 * Gson model for one point-of-sale inventory entry, either a plain product or a pack list, with
 * derived flags for list type, stock-out and a pack label.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class InventarioPosItem(
    @SerializedName("tipo") val tipo: String,
    @SerializedName("id") val id: Long,
    @SerializedName("id_producto") val idProducto: Long,
    @SerializedName("id_inventario") val idInventario: Long,
    @SerializedName("id_lista") val idLista: Long? = null,
    @SerializedName("nombre_lista") val nombreLista: String? = null,
    @SerializedName("cantidad_lista") val cantidadLista: Double? = null,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("imagen") val imagen: String? = null,
    @SerializedName("codigo_barras") val codigoBarras: String? = null,
    @SerializedName("categoria") val categoria: String? = null,
    @SerializedName("marca") val marca: String? = null,
    @SerializedName("existencia") val existencia: Double = 0.0,
    @SerializedName("precio_compra") val precioCompra: Double = 0.0,
    @SerializedName("precio_venta") val precioVenta: Double = 0.0,
    @SerializedName("precio_prom_ponderado") val precioPromPonderado: Double = 0.0,
    @SerializedName("iva") val iva: String = "0",
    @SerializedName("productoImpuestos") val productoImpuestos: List<VentaProductoImpuesto>? = null
) {
    /**
     * True only when tipo is exactly the lowercase "lista"; any other value, including other
     * casing, counts as a plain item.
     */
    val isLista: Boolean get() = tipo == "lista"
    /**
     * Zero or negative stock counts as sold out, so a negative existencia also reads as agotado.
     */
    val isAgotado: Boolean get() = existencia <= 0.0
    /**
     * The badge appears only for lists of more than one unit: 6.0 gives "Pack x 6", 2.5 gives
     * "Pack x 2.5", and 1.0 or null gives null.
     */
    val listaBadge: String? get() = if (isLista && cantidadLista != null && cantidadLista > 1.0) {
        // Whole quantities are shown without decimals
        val qty = if (cantidadLista == cantidadLista.toLong().toDouble()) cantidadLista.toLong().toString() else cantidadLista.toString()
        "Pack x $qty"
    } else null
}
