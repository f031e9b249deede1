package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Un elemento del resumen de saldos de monederos.
 */
data class ResumenMonederoItem(
    @SerializedName("id_monedero") val idMonedero: Long?     = null,
    @SerializedName("nombre")      val nombre:     String?   = null,
    @SerializedName("total")       val total:      Double    = 0.0
)
