/*
 * Room row for the marcas table that converts to the domain Marca by copying its four fields by
 * name.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Marca

@Entity(tableName = "marcas")
data class MarcaEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    val nombre: String,
    val descripcion: String? = null
) {
    fun toDomain() = Marca(
        id = id,
        idEmpresa = idEmpresa,
        nombre = nombre,
        descripcion = descripcion
    )
}
