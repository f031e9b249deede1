/*
 * A quote cart line: total is price × quantity and tax is total × rate/100, so 10 × 3 at 19 gives
 * 30 and 5.7.
 */
package com.zentavan.jeloda.ui.compras

import com.zentavan.jeloda.data.model.Producto

data class CotizacionCartItem(
    val producto: Producto,
    val cantidad: Double,
    val precioVenta: Double,
    val tasaImpuesto: Double = 19.0
) {
    val totalItem: Double get() = precioVenta * cantidad
    val ivaItem: Double get() = totalItem * (tasaImpuesto / 100.0)
}
