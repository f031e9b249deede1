/*
 * Holds one module's slug, name, description, icon and primary color as strings.
 */
package com.zentavan.jeloda.ui.generado

/**
 * Every field defaults to an empty string when no value is given.
 */
data class ModuloIndexEntry(
    val slug: String = "",
    val nombre: String = "",
    val descripcion: String = "",
    val icono: String = "",
    val color_primario: String = ""
)
