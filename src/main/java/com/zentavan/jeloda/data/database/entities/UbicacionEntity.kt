/*
 * Caches an ubicacion in the Room table ubicaciones and maps each row back to the domain
 * Ubicacion. The row belongs to an empresa and may also point to a sucursal and a parent ubicacion
 * through idPadre.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Ubicacion

/**
 * The defaults (0.0 sizes, eliminado "NO") apply only when building an entity in Kotlin; rows read
 * from the table keep their stored values, including null.
 */
@Entity(tableName = "ubicaciones")
data class UbicacionEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    val idSucursal: Long? = null,
    val nombre: String,
    val ancho: Double? = 0.0,
    val alto: Double? = 0.0,
    val idUsuario: Long? = null,
    val eliminado: String? = "NO",
    val idPadre: Long? = null,
    val sucursalNombre: String? = null
) {
    fun toDomain() = Ubicacion(
        id = id,
        idEmpresa = idEmpresa,
        idSucursal = idSucursal,
        nombre = nombre,
        ancho = ancho,
        alto = alto,
        idUsuario = idUsuario,
        eliminado = eliminado,
        idPadre = idPadre,
        sucursalNombre = sucursalNombre
    )
}
