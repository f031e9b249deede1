/*
 * Carries the fields for creating a fixed asset, which Gson writes under snake_case JSON keys such
 * as valor_adquisicion and vida_util_meses.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only descripcion may be null; the acquisition date and depreciation method are plain Strings, so
 * nothing here checks their format.
 */
data class CrearActivoFijoRequest(
    @SerializedName("codigo") val codigo: String,
    @SerializedName("nombre") val nombre: String,
    @SerializedName("descripcion") val descripcion: String?,
    @SerializedName("fecha_adquisicion") val fechaAdquisicion: String,
    @SerializedName("valor_adquisicion") val valorAdquisicion: Double,
    @SerializedName("vida_util_meses") val vidaUtilMeses: Int,
    @SerializedName("metodo_depreciacion") val metodoDepreciacion: String
)
