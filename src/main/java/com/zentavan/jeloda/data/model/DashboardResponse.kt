package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ── RESPONSE ─────────────────────────────────────────────────────────────────
data class DashboardResponse(
    @SerializedName("fecha")      val fecha: String?,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("resultado")  val resultado: List<SucursalReport> = emptyList(),
    // turnos de caja del día
    @SerializedName("turnos")     val turnos: List<TurnoCajaDelDia> = emptyList()
)
