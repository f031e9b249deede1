package com.zentavan.jeloda.ui.pos

import com.google.gson.Gson
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.ProductoImpuesto

data class CartItem(
    val inventario: Inventario,
    var cantidad: Double,
    val idLista: Long? = null,
    val nombreLista: String? = null,
    val impuestos: List<ProductoImpuesto> = emptyList(),
    val cantidadLista: Double? = null
) {
    /** El ID de inventario real, deshaciendo la codificación usada para los ítems de lista */
    val realIdInventario: Long
        get() {
            // List items carry an encoded id; dividing by 100_000_000 recovers it, e.g.
            // 1_200_000_005 gives 12. Without idLista the id is used as is.
            return if (idLista != null && inventario.id >= 100_000_000L) {
                inventario.id / 100_000_000L
            } else {
                inventario.id
            }
        }

    /** El precio a cobrar: el valor de venta del inventario, o 0 si no tiene. */
    val precioEfectivo: Double get() = inventario.valorVenta ?: 0.0

    /** Subtotal de este ítem (precioEfectivo * cantidad) */
    val totalItem: Double get() = precioEfectivo * cantidad

    /** Calcula el total de impuestos incluidos en el precio de este ítem */
    val totalImpuestos: Double get() {
        return impuestos.sumOf { imp ->
            val precioBase = precioEfectivo / (1.0 + (impuestos.sumOf { it.tasa } / 100.0))
            val impuestoUnitario = precioBase * (imp.tasa / 100.0)
            impuestoUnitario * cantidad
        }
    }

    /**
     * Stores the raw inventario.id, so the list encoding is kept after a restore.
     */
    fun toSavedCartItem(): SavedCartItem = SavedCartItem(
        idInventario     = inventario.id,
        cantidad         = cantidad,
        idProducto       = inventario.idProducto,
        productoNombre   = inventario.productoNombre,
        precioVenta      = inventario.valorVenta ?: 0.0,
        precioCompra     = inventario.valorCosto,
        codigoBarras     = inventario.codigoBarras,
        stock            = inventario.stock,
        sucursalId       = inventario.sucursalId,
        idLista          = idLista,
        nombreLista      = nombreLista,
        impuestosJson    = Gson().toJson(impuestos),
        cantidadLista    = cantidadLista
    )
}
