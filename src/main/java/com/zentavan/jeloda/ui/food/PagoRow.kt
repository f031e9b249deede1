package com.zentavan.jeloda.ui.food

/* ---------------- Models ---------------- */
data class PagoRow(val monederoId: Long = 0, val montoStr: String = "", val monto: Double = 0.0)
