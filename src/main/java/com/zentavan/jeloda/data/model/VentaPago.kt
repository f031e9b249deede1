/*
 * One payment entry, read by Gson, naming its monedero by id, by name, and optionally as a nested
 * Monedero under the key monederoIdMonedero.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; monto defaults to 0.0 when the constructor omits it.
 */
data class VentaPago(
    @SerializedName("id")          val id:            Long?   = null,
    @SerializedName("id_monedero") val idMonedero:    Long?   = null,
    @SerializedName("nombre_monedero") val nombreMonedero: String? = null,
    @SerializedName("monto")       val monto:         Double? = 0.0,
    @SerializedName("referencia")  val referencia:    String? = null,
    @SerializedName("observacion") val observacion:   String? = null,
    // monedero objeto opcional
    @SerializedName("monederoIdMonedero") val monedero: Monedero? = null
)
