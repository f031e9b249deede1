/*
 * Room table inventario_pos caches point-of-sale items for each branch, with sucursalId kept as a
 * column that the caller supplies when writing. Numeric fields default to 0.0, and iva is kept as
 * text that defaults to "0".
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.InventarioPosItem

@Entity(tableName = "inventario_pos")
data class InventarioPosEntity(
    @PrimaryKey val id: Long,
    val tipo: String,
    val idProducto: Long,
    val idInventario: Long,
    val idLista: Long? = null,
    val nombreLista: String? = null,
    val cantidadLista: Double? = null,
    val nombre: String,
    val imagen: String? = null,
    val codigoBarras: String? = null,
    val categoria: String? = null,
    val marca: String? = null,
    val existencia: Double = 0.0,
    val precioCompra: Double = 0.0,
    val precioVenta: Double = 0.0,
    val precioPromPonderado: Double = 0.0,
    val iva: String = "0",
    val sucursalId: Long
) {
    /**
     * id here is the stored composed key, so a "lista" item comes back with idInventario *
     * 100000000 + idLista as its id. sucursalId is not passed to the domain item.
     */
    fun toDomain() = InventarioPosItem(
        tipo = tipo,
        id = id,
        idProducto = idProducto,
        idInventario = idInventario,
        idLista = idLista,
        nombreLista = nombreLista,
        cantidadLista = cantidadLista,
        nombre = nombre,
        imagen = imagen,
        codigoBarras = codigoBarras,
        categoria = categoria,
        marca = marca,
        existencia = existencia,
        precioCompra = precioCompra,
        precioVenta = precioVenta,
        precioPromPonderado = precioPromPonderado,
        iva = iva
    )
}
