/*
 * Stores a Monedero in the Room table monederos and rebuilds the domain object from that row. Only
 * id is required, so every other column may hold null. toEntity in MonederoEntityKt does the
 * reverse mapping.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Monedero

@Entity(tableName = "monederos")
data class MonederoEntity(
    @PrimaryKey val id: Long, val nombre: String?, val tipo: String?,
    val saldo: Double?, val sucursalId: Long?, val idEmpresa: Long?,
    val activo: String?, val eliminado: String?
) {
    // Fields not stored in the entity keep the defaults of Monedero
    fun toDomain() = Monedero(
        id = id, nombre = nombre, tipo = tipo, saldo = saldo, sucursalId = sucursalId,
        idEmpresa = idEmpresa, activo = activo, eliminado = eliminado
    )
}
