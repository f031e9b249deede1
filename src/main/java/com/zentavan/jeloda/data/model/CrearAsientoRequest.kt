/*
 * Builds the body for creating an accounting entry, nesting its lines as
 * CrearAsientoDetalleRequest objects under the detalles JSON key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearAsientoRequest(
    @SerializedName("fecha") val fecha: String,
    @SerializedName("comprobante_id") val comprobanteId: Long,
    @SerializedName("numero") val numero: String,
    @SerializedName("descripcion") val descripcion: String?,
    @SerializedName("detalles") val detalles: List<CrearAsientoDetalleRequest>
)
