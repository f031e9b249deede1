package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ── REQUEST ──────────────────────────────────────────────────────────────────
data class DashboardRequest(
    @SerializedName("fecha")          val fecha: String?,
    @SerializedName("usuario")        val usuario: Long,
    @SerializedName("sucursal")       val sucursal: Long? = null,
    @SerializedName("usuario_filtro") val usuarioFiltro: Long? = null,
    // filtro horario
    @SerializedName("hora_inicio")    val horaInicio: String? = null,
    @SerializedName("hora_fin")       val horaFin: String? = null
)
