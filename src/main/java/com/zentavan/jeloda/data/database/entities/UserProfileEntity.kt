/*
 * Caches one user profile per id in the Room table perfil_usuario_cache and converts it to the
 * domain Usuario.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Usuario

@Entity(tableName = "perfil_usuario_cache")
data class UserProfileEntity(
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
    /**
     * Column names differ from Usuario's: nombre becomes nombreCompleto, email becomes correo and
     * rol becomes tipo; apart from id, activo is the only non-null field.
     */
    fun toDomain() = Usuario(
        id = id,
        nombreCompleto = nombre,
        correo = email,
        tipo = rol,
        idEmpresa = idEmpresa,
        idSucursal = idSucursal,
        celular = celular,
        telefono = telefono,
        acceso = acceso,
        activo = activo
    )
}
