/*
 * Looks up a product entity by id in local storage through productoDao.
 */
package com.zentavan.jeloda.data.repository

import com.zentavan.jeloda.data.database.entities.ProductoEntity

internal suspend fun ProductoRepository.getLocalProducto(id: Long): ProductoEntity? = productoDao.getProductoById(id)
