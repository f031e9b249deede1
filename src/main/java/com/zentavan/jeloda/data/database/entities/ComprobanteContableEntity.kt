package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.ComprobanteContable

/**
 * The caller supplies the id, and nothing enforces a unique codigo.
 */
@Entity(tableName = "comprobantes_contables")
data class ComprobanteContableEntity(
    @PrimaryKey val id: Long,
    val codigo: String,
    val nombre: String,
    val descripcion: String?
) {
    fun toDomain() = ComprobanteContable(
        id = id,
        codigo = codigo,
        nombre = nombre,
        descripcion = descripcion
    )
}
