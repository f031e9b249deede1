package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Payload para crear un contrato laboral en el backend.
 * Las fechas se envían como String.
 */
data class CrearContratoRequest(
    @SerializedName("empleado_id")         val empleadoId: Long,
    @SerializedName("tipo_contrato")       val tipoContrato: String,
    @SerializedName("salario_base")        val salarioBase: Double,
    @SerializedName("fecha_inicio")        val fechaInicio: String,
    @SerializedName("fecha_fin")           val fechaFin: String?,
    @SerializedName("eps")                 val eps: String,
    @SerializedName("pension")             val pension: String,
    @SerializedName("caja_compensacion")   val cajaCompensacion: String,
    @SerializedName("arl")                 val arl: String
)
