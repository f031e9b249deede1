/*
 * Both fields default to null, so callers can set either one alone.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ActualizarLotePayload(
    @SerializedName("fecha_vencimiento") val fechaVencimiento: String? = null,
    @SerializedName("observacion") val observacion: String? = null
)
