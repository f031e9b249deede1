/*
 * Describes one inventory row that Gson builds from JSON. Alternate key names let differently
 * shaped payloads fill the same properties. Every constructor parameter has a default, so Kotlin
 * generates a no-argument constructor, and keys missing from the JSON keep their defaults.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Cost, sale price and minimum stock stay nullable, so an absent value is not confused with zero.
 */
data class Inventario(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("id_producto", alternate = ["producto_id"])
    val idProducto: Long = 0,

    @SerializedName("producto_nombre", alternate = ["nombre", "producto", "nombre_producto", "descripcion", "producto_name"])
    val productoNombre: String = "Producto sin nombre",

    @SerializedName("codigo_barras")
    val codigoBarras: String? = null,

    @SerializedName("stock")
    val stock: Double = 0.0,

    @SerializedName("valor_costo", alternate = ["precio_compra", "costo"])
    val valorCosto: Double? = null,

    @SerializedName("valor_venta", alternate = ["precio_venta", "precio"])
    val valorVenta: Double? = null,

    @SerializedName("sucursal_id", alternate = ["id_sucursal"])
    val sucursalId: Long = 0,

    @SerializedName("imagen")
    val imagen: String? = null,

    @SerializedName("categoria")
    val categoria: String? = null,

    @SerializedName("marca")
    val marca: String? = null,

    @SerializedName("categoria_nombre")
    val categoriaNombre: String? = null,

    @SerializedName("marca_nombre")
    val marcaNombre: String? = null,

    @SerializedName("iva")
    val iva: String? = null,

    @SerializedName("ley")
    val ley: String? = null,

    @SerializedName("peso")
    val peso: String? = null,

    @SerializedName("color")
    val color: String? = null,

    @SerializedName("medida")
    val medida: String? = null,
    @SerializedName("stock_minimo")
    val stockMin: Double? = null
) {
    /**
     * Picks the label shown for the product.
     */
    fun getDisplayNombre(): String {
        // Only text that is empty or whitespace falls back to the id; for example, a name of "  "
        // with idProducto 42 gives "Producto #42". The default "Producto sin nombre" is not blank,
        // so it is returned as it is.
        return if (productoNombre.isBlank()) "Producto #$idProducto" else productoNombre
    }
}
