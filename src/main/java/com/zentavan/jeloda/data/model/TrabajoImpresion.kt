/*
 * Holds one print job in a form Gson reads and writes as JSON, with snake_case keys mapped onto
 * properties.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults let a job built in code start as PENDIENTE, with zero attempts and no id.
 */
data class TrabajoImpresion(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long,
    @SerializedName("impresora_id") val impresoraId: Long?,
    @SerializedName("contenido") val contenido: String,
    @SerializedName("estado") val estado: String = "PENDIENTE",
    @SerializedName("intentos") val intentos: Int = 0,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null
)
