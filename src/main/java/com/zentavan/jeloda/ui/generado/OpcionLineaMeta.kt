/*
 * Describes one line option; with no arguments it is the SERVICIO type, reading
 * id_servicio_catalogo and precio.
 */
package com.zentavan.jeloda.ui.generado

data class OpcionLineaMeta(
    val tipo  : String = "SERVICIO",
    val label : String = "Servicio",
    val campo : String = "id_servicio_catalogo",
    val precio: String = "precio",
)
