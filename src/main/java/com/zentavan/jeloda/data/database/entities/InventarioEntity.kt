package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Inventario

@Entity(tableName = "inventario_local")
data class InventarioEntity(
    @PrimaryKey val id: Long,
    val idProducto: Long,
    val productoNombre: String,
    val codigoBarras: String? = null,
    val stock: Double,
    val valorCosto: Double? = null,
    val valorVenta: Double? = null,
    val sucursalId: Long
) {
    /**
     * Maps field for field back to the domain model. A placeholder name written by toEntity comes
     * back as that placeholder.
     */
    fun toDomain() = Inventario(
        id = id,
        idProducto = idProducto,
        productoNombre = productoNombre,
        codigoBarras = codigoBarras,
        stock = stock,
        valorCosto = valorCosto,
        valorVenta = valorVenta,
        sucursalId = sucursalId
    )
}
