package com.zentavan.jeloda.ui.compras

import com.zentavan.jeloda.data.model.Producto

data class CompraCartItem(
    val producto: Producto,
    val cantidad: Double,
    val precioCompra: Double,   // Precio de costo
    val precioVentaSugerido: Double? = null,  // Precio de venta sugerido
    val tasaImpuesto: Double = 19.0  // IVA del producto
) {
    val totalItem: Double get() = precioCompra * cantidad
    /**
     * The tax rate is a percentage. For example, 1000 × 2 gives 2000, and at 19.0 the IVA is 380.
     */
    val ivaItem: Double get() = totalItem * (tasaImpuesto / 100.0)
}
