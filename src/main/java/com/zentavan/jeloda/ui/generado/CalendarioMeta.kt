/*
 * Holds four field-name strings with defaults, of which only campo_fin defaults to empty.
 */
package com.zentavan.jeloda.ui.generado

data class CalendarioMeta(
    val campo_inicio: String = "fecha_cita", val campo_fin: String = "",
    val campo_titulo: String = "motivo",     val campo_estado: String = "estado"
)
