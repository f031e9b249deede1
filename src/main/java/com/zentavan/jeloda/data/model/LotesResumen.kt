package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/** Resumen de lotes por estado de vencimiento */
data class LotesResumen(
    @SerializedName("total")      val total: Int      = 0,
    @SerializedName("vigentes")   val vigentes: Int   = 0,
    @SerializedName("por_vencer") val porVencer: Int  = 0,
    @SerializedName("vencidos")   val vencidos: Int   = 0,
)
