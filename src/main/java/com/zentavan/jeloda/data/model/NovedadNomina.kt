/*
 * Gson maps one NovedadNomina record that links a contrato_id and empleado_nombre to a
 * tipo_novedad, a cantidad and a valor_calculado.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * fecha stays the raw JSON string, and nothing here parses it as a date.
 */
data class NovedadNomina(
    @SerializedName("id")               val id: Long,
    @SerializedName("contrato_id")      val contratoId: Long,
    @SerializedName("empleado_nombre")  val empleadoNombre: String,
    @SerializedName("tipo_novedad")     val tipoNovedad: String,
    @SerializedName("cantidad")         val cantidad: Double,
    @SerializedName("fecha")            val fecha: String,
    @SerializedName("valor_calculado")  val valorCalculado: Double
)
