package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LoteDetalleItem(
    @SerializedName("id")             val id: Long = 0L,
    @SerializedName("id_inv_lote")    val idInvLote: Long = 0L,
    @SerializedName("id_producto")    val idProducto: Long = 0L,
    @SerializedName("cantidad")       val cantidad: Double? = 0.0,   // ← cantidad de este producto en el lote
    @SerializedName("id_usuario")     val idUsuario: Long? = null,

    // El backend puede devolver el producto como objeto o campos planos
    @SerializedName("productoIdProducto") val producto: ProductoMiniSinStock? = null,
    @SerializedName("producto_nombre")    val productoNombre: String? = null,
) {
    /**
     * The nested product name wins over the flat name, and with neither the id is shown.
     */
    val displayNombre: String get() = producto?.nombre ?: productoNombre ?: "Producto #$idProducto"
    val displayPrecioCompra: Double get() = producto?.precioCompra ?: 0.0
    /**
     * A null cantidad counts as zero, and with no nested product the price is 0.0, so the subtotal
     * is 0. Otherwise, for example, 4.0 × 2.5 = 10.0.
     */
    val subtotalCosto: Double get() = (cantidad ?: 0.0) * displayPrecioCompra
}
