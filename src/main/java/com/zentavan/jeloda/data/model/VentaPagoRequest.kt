/*
 * Gson serializes one payment into JSON under the snake_case keys given.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * idMonedero and monto are required, while referencia and observacion may be null.
 */
data class VentaPagoRequest(
    @SerializedName("id_monedero")        val idMonedero: Long,
    @SerializedName("monto")       val monto:      Double,
    @SerializedName("referencia")  val referencia: String? = null,
    @SerializedName("observacion") val observacion: String? = null
)
