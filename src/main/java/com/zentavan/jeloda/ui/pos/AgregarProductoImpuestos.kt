/*
 * Looks up the inventory item's product by id and returns that product's taxes, or an empty list
 * when the product or its taxes are missing.
 */
package com.zentavan.jeloda.ui.pos

import com.zentavan.jeloda.data.model.Inventario
import com.zentavan.jeloda.data.model.ProductoImpuesto

internal class AgregarProductoImpuestos(
    private val viewModel: POSViewModel,
    private val inventario: Inventario
) {
    suspend operator fun invoke(): List<ProductoImpuesto> {
        return viewModel.productoDao.getProductoById(inventario.idProducto)?.toDomain()?.impuestos
            ?: emptyList()
    }
}
