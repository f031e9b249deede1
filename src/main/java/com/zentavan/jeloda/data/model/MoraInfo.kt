package com.zentavan.jeloda.data.model

// ── Mora ──────────────────────────────────────────────────────────────────────
data class MoraInfo(val dias: Int, val rango: MoraRango, val label: String)
