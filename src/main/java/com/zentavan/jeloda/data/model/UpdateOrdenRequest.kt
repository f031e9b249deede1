/*
 * Carries optional order fields for an update request, each mapped by Gson to a snake_case JSON
 * key, and each defaulting to null so callers can name only the fields they set.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class UpdateOrdenRequest(
    @SerializedName("descripcion_objeto") val descripcionObjeto: String? = null,
    @SerializedName("prioridad") val prioridad: String? = null,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("observacion_interna") val observacionInterna: String? = null,
    @SerializedName("fecha_estimada_entrega") val fechaEstimadaEntrega: String? = null,
    @SerializedName("id_empleado") val idEmpleado: Long? = null
)
