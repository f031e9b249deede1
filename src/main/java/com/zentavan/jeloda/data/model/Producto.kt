/*
 * Describes one product as received from a JSON API, with Gson mapping each snake_case key onto a
 * camelCase property. The tax list is read from either an "impuestos" or a "productoImpuestos"
 * key, and the nullable fields hold values the payload may leave out.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id and nombre have no default, so callers such as ProductoDetallePOSData.toProducto can
 * build one from partial data.
 */
data class Producto(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long = 0,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("codigo_barras") val codigoBarras: String? = null,
    @SerializedName("precio_venta") val precioVenta: Double = 0.0,
    @SerializedName("precio_compra") val precioCompra: Double? = null,
    @SerializedName("stock_minimo") val stockMinimo: Double? = null,
    @SerializedName("id_categoria") val idCategoria: Long? = null,
    @SerializedName("id_marca") val idMarca: Long? = null,
    @SerializedName("imagen_url") val imagenUrl: String? = null,
    @SerializedName("activo") val activo: Boolean = true,
    @SerializedName("stock") val stock: Double? = null,
    @SerializedName("categoria_nombre") val categoriaNombre: String? = null,
    @SerializedName("marca_nombre") val marcaNombre: String? = null,
    @SerializedName(value = "impuestos", alternate = ["productoImpuestos"]) val impuestos: List<ProductoImpuesto>? = null,
    @SerializedName("sucursal_nombre") val sucursalNombre: String? = null,
    @SerializedName("ubicacion_nombre") val ubicacionNombre: String? = null,
    // Inventory ID (id_inventario)
    @SerializedName("id_inventario") val idInventario: Long? = null
)
