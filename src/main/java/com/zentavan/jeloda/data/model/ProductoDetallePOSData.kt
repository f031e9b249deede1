/*
 * Holds a nested point-of-sale product detail response in which every section may be absent, and
 * flattens it into one Producto through toProducto.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ProductoDetallePOSData(
    @SerializedName("inventario") val inventario: InventarioDetallePOSData? = null,
    @SerializedName("producto") val producto: ProductoDetallePOSInner? = null,
    @SerializedName("categoria") val categoria: NombreIdPair? = null,
    @SerializedName("marca") val marca: NombreIdPair? = null,
    @SerializedName("sucursal") val sucursal: SucursalDetallePOS? = null,
    @SerializedName("ubicacion") val ubicacion: NombreIdPair? = null,
    @SerializedName("impuestos") val impuestos: List<ImpuestoDetallePOS>? = null
) {
    /**
     * The id comes from the product section, else the inventory id, else 0. A missing or blank
     * name becomes "Producto #" plus the inventory id, so inventory 15 gives "Producto #15".
     * Prices and stock come from the inventory section, and stock is 0.0 rather than null when
     * existencia is absent. Each tax without nombreTributo is named "Impuesto". idEmpresa,
     * stockMinimo and activo keep Producto's defaults.
     */
    fun toProducto(): Producto {
        val p = producto
        val inv = inventario
        return Producto(
            id = p?.id ?: inv?.id ?: 0L,
            nombre = p?.nombre?.takeIf { it.isNotBlank() } ?: "Producto #${inv?.id ?: 0L}",
            codigoBarras = p?.codigoBarras,
            precioVenta = inv?.precioVenta ?: 0.0,
            precioCompra = inv?.precioCompra,
            idCategoria = categoria?.id,
            idMarca = marca?.id,
            imagenUrl = p?.imagen,
            stock = inv?.existencia ?: 0.0,
            categoriaNombre = categoria?.nombre,
            marcaNombre = marca?.nombre,
            impuestos = impuestos?.map { imp ->
                ProductoImpuesto(
                    imp.id,
                    imp.nombreTributo ?: "Impuesto",
                    imp.tarifa,
                    imp.codigoTributo
                )
            },
            sucursalNombre = sucursal?.nombre,
            ubicacionNombre = ubicacion?.nombre,
            idInventario = inv?.id
        )
    }
}
