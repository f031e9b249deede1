package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Categoria

/**
 * No foreign key is declared, so the database never checks that idPadre names an existing row.
 */
@Entity(tableName = "categorias")
data class CategoriaEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    val nombre: String,
    val descripcion: String? = null,
    val idPadre: Long? = null
) {
    fun toDomain() = Categoria(
        id = id,
        idEmpresa = idEmpresa,
        nombre = nombre,
        descripcion = descripcion,
        idPadre = idPadre
    )
}
