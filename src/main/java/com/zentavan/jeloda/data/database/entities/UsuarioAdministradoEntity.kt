/*
 * Caches administered users in a Room table and rebuilds the domain Usuario from a row, mapping
 * nombre, email and rol back to nombreCompleto, correo and tipo.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Usuario

@Entity(tableName = "usuarios_administrados_cache")
data class UsuarioAdministradoEntity(
    @PrimaryKey val id: Long,
    val nombre: String?,
    val email: String?,
    val rol: String?,
    val idEmpresa: Long?,
    val idSucursal: Long?,
    val celular: String?,
    val telefono: String?,
    val acceso: String?,
    val activo: Boolean
) {
    fun toDomain() = Usuario(
        id = id, nombreCompleto = nombre, correo = email, tipo = rol,
        idEmpresa = idEmpresa, idSucursal = idSucursal,
        celular = celular, telefono = telefono, acceso = acceso, activo = activo
    )
}
