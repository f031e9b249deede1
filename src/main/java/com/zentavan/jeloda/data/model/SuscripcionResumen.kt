package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ── MODELOS DE SUSCRIPCIÓN MODULAR ───────────────────────────────────────────

data class SuscripcionResumen(
    @SerializedName("total_modulos")   val totalModulos: Int = 0,
    @SerializedName("total_mensual")   val totalMensual: Double = 0.0,
    @SerializedName("total_sucursales") val totalSucursales: Int = 1,
    @SerializedName("estado")          val estado: String = "PRUEBA",
    @SerializedName("proximo_cobro")   val proximoCobro: String? = null
)
