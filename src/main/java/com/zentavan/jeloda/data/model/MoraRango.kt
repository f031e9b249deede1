/*
 * Lists buckets by days overdue, each with a display label, plus TODAS and LIQUIDADA outside those
 * ranges.
 */
package com.zentavan.jeloda.data.model

enum class MoraRango(val label: String) {
    TODAS("Todas"),
    AL_DIA("Al Día"),
    VENCIDO_1_30(  "1-30 Días"),
    VENCIDO_31_60( "31-60 Días"),
    VENCIDO_61_90( "61-90 Días"),
    VENCIDO_MAS_90(">90 Días"),
    LIQUIDADA(     "Liquidadas")
}
