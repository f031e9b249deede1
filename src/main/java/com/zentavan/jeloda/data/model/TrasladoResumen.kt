/*
 * Carries counts of transfers by status as Gson reads them from the API, and any missing key
 * leaves its count at 0.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TrasladoResumen(
    @SerializedName("total")      val total: Int = 0,
    @SerializedName("en_transito")val enTransito: Int = 0,
    @SerializedName("finalizado") val finalizado: Int = 0,
    @SerializedName("pendiente")  val pendiente: Int = 0,
    @SerializedName("anulado")    val anulado: Int = 0,
)
