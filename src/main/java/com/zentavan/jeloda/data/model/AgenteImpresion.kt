/*
 * Gson-mapped record whose snake_case JSON keys map to camelCase properties; only ip, estado and
 * ultimo_heartbeat are declared nullable, all other fields non-null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class AgenteImpresion(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long,
    @SerializedName("id_sucursal") val idSucursal: Long,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("ip") val ip: String?,
    @SerializedName("estado") val estado: String?,
    @SerializedName("ultimo_heartbeat") val ultimoHeartbeat: String?
)
