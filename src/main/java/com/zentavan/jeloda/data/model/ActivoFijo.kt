/*
 * Gson model of one ActivoFijo record, mapping snake_case JSON keys such as valor_adquisicion onto
 * camelCase properties.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * fechaAdquisicion stays a plain String with no date parsing here, and descripcion is the only
 * nullable field with a default.
 */
data class ActivoFijo(
    @SerializedName("id") val id: Long,
    @SerializedName("codigo") val codigo: String,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("descripcion") val descripcion: String? = null,
    @SerializedName("fecha_adquisicion") val fechaAdquisicion: String,
    @SerializedName("valor_adquisicion") val valorAdquisicion: Double,
    @SerializedName("vida_util_meses") val vidaUtilMeses: Int,
    @SerializedName("depreciacion_acumulada") val depreciacionAcumulada: Double,
    @SerializedName("metodo_depreciacion") val metodoDepreciacion: String,
    @SerializedName("estado") val estado: String
)
