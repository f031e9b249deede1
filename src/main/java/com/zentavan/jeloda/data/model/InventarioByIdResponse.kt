/*
 * Maps one inventory item from a JSON response onto Kotlin fields through Gson. The alternate
 * names let several server spellings fill the same field: for example, stock or existencia both
 * feed existencia, and valor_costo, costo_promedio or precio_prom_ponderado feed precioCompra.
 * Every parameter has a default, so keys missing from the payload leave zeros, empty text or null.
 * toProducto then turns the parsed item into a Producto.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Worked case for toProducto: with id 17, id_producto 0, id_inventario 0 and a blank nombre, the
 * Producto gets id 17, idInventario 17 and nombre "Artículo #17". Also, existencia becomes stock
 * and imagen becomes imagenUrl.
 */
data class InventarioByIdResponse(
    @SerializedName("id")           val id: Long = 0L,
    @SerializedName("id_inventario") val idInventario: Long = 0L,
    @SerializedName("id_producto")  val idProducto: Long = 0L,
    @SerializedName("id_empresa")   val idEmpresa: Long = 0L,
    @SerializedName("nombre")       val nombre: String = "",
    @SerializedName("codigo_barras") val codigoBarras: String? = null,
    @SerializedName("existencia", alternate = ["stock"]) val existencia: Double = 0.0,
    @SerializedName("precio_compra", alternate = ["valor_costo", "costo_promedio", "precio_prom_ponderado"])
    val precioCompra: Double? = null,
    @SerializedName("precio_venta", alternate = ["valor_venta"]) val precioVenta: Double = 0.0,
    @SerializedName("id_sucursal", alternate = ["sucursal_id"]) val idSucursal: Long = 0L,
    @SerializedName("sucursal_nombre") val sucursalNombre: String? = null,
    @SerializedName("categoria_nombre") val categoriaNombre: String? = null,
    @SerializedName("marca_nombre") val marcaNombre: String? = null,
    @SerializedName("ubicacion_nombre") val ubicacionNombre: String? = null,
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("imagen", alternate = ["imagen_url"]) val imagen: String? = null,
    @SerializedName("impuestos", alternate = ["productoImpuestos"]) val impuestos: List<ProductoImpuesto>? = null
) {
    // Missing (non-positive) ids fall back to this item's own id.
    fun toProducto(): Producto = Producto(
        id = if (idProducto > 0) idProducto else id,
        idEmpresa = idEmpresa,
        nombre = nombre.ifBlank { "Artículo #$id" },
        codigoBarras = codigoBarras,
        precioVenta = precioVenta,
        precioCompra = precioCompra,
        imagenUrl = imagen,
        stock = existencia,
        categoriaNombre = categoriaNombre,
        marcaNombre = marcaNombre,
        impuestos = impuestos,
        sucursalNombre = sucursalNombre,
        ubicacionNombre = ubicacionNombre,
        idInventario = if (idInventario > 0) idInventario else id
    )
}
