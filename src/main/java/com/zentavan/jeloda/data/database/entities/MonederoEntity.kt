package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Monedero

data class MonederoEntity(
    val id: Long, val nombre: String?, val tipo: String?,
    val saldo: Double?, val sucursalId: Long?, val idEmpresa: Long?,
    val activo: String?, val eliminado: String?
) {
    // Fields not stored in the entity keep the defaults of Monedero
    fun toDomain() = Monedero(
        id = id, nombre = nombre, tipo = tipo, saldo = saldo, sucursalId = sucursalId,
        idEmpresa = idEmpresa, activo = activo, eliminado = eliminado
    )
}
