package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.ConfigSoftwarePropDian

data class DianConfigSoftwareEntity(
    val id: Long,
    val idEmpresa: Long,
    val idSucursal: Long,
    val softwareId: String,
    val pin: String,
    val setPruebasId: String,
    val ambiente: String
) {
    /**
     * Positional arguments must match ConfigSoftwarePropDian's parameter order. Most fields are
     * Strings, so a swap still compiles.
     */
    fun toDomain() = ConfigSoftwarePropDian(
        id,
        idEmpresa,
        idSucursal,
        softwareId,
        pin,
        setPruebasId,
        ambiente
    )
}
