package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.ConfiguracionImpresora

/**
 * id defaults to 0L, the value toEntity writes for a null domain id.
 */
data class ImpresoraConfigEntity(
    val id: Long = 0L,
    val idSucursal: Long,
    val nombre: String,
    val direccionMacIp: String,
    val anchoPapel: Int,
    val tipoConexion: String,
    val agenteUuid: String?
) {
    /**
     * id is passed through as is, so a record stored with 0 comes back with 0, not null.
     */
    fun toDomain() = ConfiguracionImpresora(
        id = id,
        idSucursal = idSucursal,
        nombre = nombre,
        direccionMacIp = direccionMacIp,
        anchoPapel = anchoPapel,
        tipoConexion = tipoConexion,
        agenteUuid = agenteUuid
    )
}
