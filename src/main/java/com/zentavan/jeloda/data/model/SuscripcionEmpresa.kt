/*
 * Holds a company's subscription state from the server: status, monthly total, date strings and
 * trial counters, with defaults used for keys Gson does not find.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Defaults describe PRUEBA status, zero monthly total and one branch. The remaining trial days
 * stay null unless sent, so null must be told apart from zero days.
 */
data class SuscripcionEmpresa(
    @SerializedName("id")                    val id               : Long   = 0,
    @SerializedName("id_empresa")            val idEmpresa        : Long   = 0,
    @SerializedName("estado_suscripcion")    val estadoSuscripcion: String = "PRUEBA",
    @SerializedName("total_mensual")         val totalMensual     : Double = 0.0,
    @SerializedName("fecha_inicio")          val fechaInicio      : String? = null,
    @SerializedName("fecha_fin")             val fechaFin         : String? = null,
    @SerializedName("fecha_fin_prueba")      val fechaFinPrueba   : String? = null,
    @SerializedName("fecha_proximo_cobro")   val fechaProximoCobro: String? = null,
    @SerializedName("dias_restantes_prueba") val diasRestantesPrueba: Int?  = null,
    @SerializedName("total_sucursales")      val totalSucursales  : Int    = 1
)
