/*
 * Holds one financial statement decoded from JSON by Gson, each property bound to a snake_case
 * key; period bounds stay raw strings and the totals are Double values.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The empty default for items applies when the object is built in Kotlin code.
 */
data class EstadoFinanciero(
    @SerializedName("tipo")
    val tipo: String,

    @SerializedName("fecha_inicio")
    val fechaInicio: String,

    @SerializedName("fecha_fin")
    val fechaFin: String,

    @SerializedName("total_activos")
    val totalActivos: Double,

    @SerializedName("total_pasivos")
    val totalPasivos: Double,

    @SerializedName("total_patrimonio")
    val totalPatrimonio: Double,

    @SerializedName("total_ingresos")
    val totalIngresos: Double,

    @SerializedName("total_gastos")
    val totalGastos: Double,

    @SerializedName("total_costos")
    val totalCostos: Double,

    @SerializedName("utilidad_neta")
    val utilidadNeta: Double,

    @SerializedName("items")
    val items: List<EstadoFinancieroItem> = emptyList(),
)
