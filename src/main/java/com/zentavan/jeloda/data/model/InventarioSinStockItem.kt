/*
 * Holds one Gson-mapped inventory row in which every field has a default, and derives display text
 * from it. A blank or absent name falls back to a label built from the id.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class InventarioSinStockItem(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_sucursal") val idSucursal: Long = 0,
    @SerializedName("existencia") val existencia: Double = 0.0,
    @SerializedName("precio_compra") val precioCompra: Double? = 0.0,
    @SerializedName("precio_venta") val precioVenta: Double? = 0.0,
    @SerializedName("precio_prom_ponderado") val precioPromPonderado: Double? = 0.0,
    @SerializedName("imagen") val imagen: String? = null,
    @SerializedName("total_ventas") val totalVentas: Int? = 0,
    @SerializedName("productoIdProducto") val producto: ProductoMiniSinStock? = null,
    @SerializedName("sucursalIdSucursal") val sucursal: SucursalMiniSinStock? = null,
    @SerializedName("niveles_stock") val nivelesStock: NivelesStock? = null
) {
    /**
     * Example: with a null product or a blank product name and id 7, this shows "Producto #7".
     */
    val displayNombre: String
        get() = producto?.nombre?.takeIf { it.isNotBlank() } ?: "Producto #$id"

    val displaySucursal: String
        get() = sucursal?.nombre?.takeIf { it.isNotBlank() } ?: "Sucursal #$idSucursal"

    /**
     * Prefers the row's own non-blank image, then the product's. If both are blank or null, the
     * result is null.
     */
    val displayImagen: String?
        get() = imagen?.takeIf { it.isNotBlank() } ?: producto?.imagen?.takeIf { it.isNotBlank() }
}
