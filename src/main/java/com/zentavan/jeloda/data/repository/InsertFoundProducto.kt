/*
 * Converts a domain Producto to its entity form and stores it through productoDao.insertProducto.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.toEntity
import com.zentavan.jeloda.data.model.Producto

internal suspend fun ProductoRepository.insertFoundProducto(found: Producto) {
    productoDao.insertProducto(found.toEntity())
}
