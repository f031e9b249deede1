/*
 * Request body that Gson serializes for a sub-location, using snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only nombre is required. The other fields default to null, and Gson leaves null fields out of
 * the JSON unless serializeNulls is enabled.
 */
data class SubUbicacionRequest(
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_ubicacion") val idUbicacion: Long? = null,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("codigo") val codigo: String? = null,
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null
)
