package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Configuración de impresoras vinculadas a la sucursal.
 */
data class ConfiguracionImpresora(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("direccion_mac_ip") val direccionMacIp: String,
    @SerializedName("ancho_papel") val anchoPapel: Int = 80,
    @SerializedName("tipo_conexion") val tipoConexion: String,
    @SerializedName("agente_uuid") val agenteUuid: String? = null
)
