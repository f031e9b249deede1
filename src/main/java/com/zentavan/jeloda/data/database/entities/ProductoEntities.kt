/*
 * Extension functions that turn the Producto, Categoria and Marca domain models into their Room
 * entities. Mapping goes in this direction only.
 */
package com.zentavan.jeloda.data.database.entities

import com.google.gson.Gson
import com.zentavan.jeloda.data.model.Categoria
import com.zentavan.jeloda.data.model.Marca
import com.zentavan.jeloda.data.model.Producto

/**
 * The gson parameter lets a caller converting many products pass one shared instance instead of
 * creating a new one per call.
 */
fun Producto.toEntity(gson: Gson = Gson()): ProductoEntity {
    return ProductoEntity(
        id = id,
        idEmpresa = idEmpresa,
        nombre = nombre,
        codigoBarras = codigoBarras,
        precioVenta = precioVenta,
        precioCompra = precioCompra,
        stockMinimo = stockMinimo,
        idCategoria = idCategoria,
        idMarca = idMarca,
        imagenUrl = imagenUrl,
        activo = activo,
        stock = stock,
        categoriaNombre = categoriaNombre,
        marcaNombre = marcaNombre,
        impuestosJson = if (impuestos != null) gson.toJson(impuestos) else null
    )
}

/**
 * idPadre is copied as is, so the category tree is kept through parent ids in the entity.
 */
fun Categoria.toEntity(): CategoriaEntity {
    return CategoriaEntity(
        id = id,
        idEmpresa = idEmpresa,
        nombre = nombre,
        descripcion = descripcion,
        idPadre = idPadre
    )
}

fun Marca.toEntity(): MarcaEntity {
    return MarcaEntity(
        id = id,
        idEmpresa = idEmpresa,
        nombre = nombre,
        descripcion = descripcion
    )
}
