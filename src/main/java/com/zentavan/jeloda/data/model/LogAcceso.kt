/*
 * Gson-mapped access log entry with a user name and a date string, plus optional network, device
 * and place details.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LogAcceso(
    @SerializedName("id") val id: Long,
    @SerializedName("usuario_nombre") val usuarioNombre: String,
    @SerializedName("fecha") val fecha: String,
    @SerializedName("ip_address") val ipAddress: String? = null,
    @SerializedName("dispositivo") val dispositivo: String? = null,
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lng") val lng: Double? = null,
    @SerializedName("ciudad") val ciudad: String? = null,
    @SerializedName("pais") val pais: String? = null
)
