/*
 * Holds a user's sales and purchase statistics as Gson reads them from snake_case JSON keys, with
 * the first and last sale dates kept as unparsed strings.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key leaves its count or amount at zero and its date
 * at null.
 */
data class UsuarioEstadisticas(
    @SerializedName("num_ventas")         val numVentas: Long = 0L,
    @SerializedName("num_compras")        val numCompras: Long = 0L,
    @SerializedName("gastos")             val gastos: Double = 0.0,
    @SerializedName("ventas_anuladas")    val ventasAnuladas: Long = 0L,
    @SerializedName("compras_anuladas")   val comprasAnuladas: Long = 0L,
    @SerializedName("utilidad_bruta")     val utilidadBruta: Double = 0.0,
    @SerializedName("promedio_venta")     val promedioVenta: Double = 0.0,
    @SerializedName("fecha_primera_venta") val fechaPrimeraVenta: String? = null,
    @SerializedName("fecha_ultima_venta")  val fechaUltimaVenta: String? = null
)
