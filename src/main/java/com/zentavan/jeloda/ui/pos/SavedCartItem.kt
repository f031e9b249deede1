/*
 * Keeps a cart line in flat form, with its taxes stored as a JSON string, and turns it back into a
 * CartItem. toCartItem rebuilds the Inventario from the stored product fields and decodes the tax
 * list, falling back to an empty list when decoding fails.
 */
package com.zentavan.jeloda.ui.pos

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.ProductoImpuesto

data class SavedCartItem(
    val idInventario: Long,
    val cantidad: Double,
    val idProducto: Long,
    val productoNombre: String,
    val precioVenta: Double,
    val precioCompra: Double?,
    val codigoBarras: String?,
    val stock: Double,
    val sucursalId: Long,
    val idLista: Long?,
    val nombreLista: String?,
    val impuestosJson: String,
    val cantidadLista: Double? = null
) {
    fun toCartItem(): CartItem = CartItem(
        inventario = Inventario(
            id = idInventario,
            idProducto = idProducto,
            productoNombre = productoNombre,
            codigoBarras = codigoBarras,
            stock = stock,
            valorCosto = precioCompra,
            valorVenta = precioVenta,
            sucursalId = sucursalId
        ),
        cantidad = cantidad,
        idLista = idLista,
        nombreLista = nombreLista,
        impuestos = try {
            // The TypeToken keeps the generic element type, so Gson builds ProductoImpuesto
            // objects instead of raw maps.
            val type = object : TypeToken<List<ProductoImpuesto>>() {}.type
            // A null result from Gson, for example from empty input, and any parse exception both
            // give an empty tax list instead of failing the restore.
            Gson().fromJson(impuestosJson, type) ?: emptyList<ProductoImpuesto>()
        } catch (e: Exception) { emptyList() },
        cantidadLista = cantidadLista
    )
}
