/*
 * Immutable value carrying a module's display metadata, with equality compared field by field.
 */
package com.zentavan.jeloda.ui.generado

/**
 * Every property has a default, so an instance can be built with no arguments.
 */
data class ModuloMeta(
    val slug              : String = "",
    val nombre            : String = "",
    val descripcion       : String = "",
    val prefijo           : String = "",
    val icono             : String = "",
    val color_primario    : String = "#0071e3",
    val tiene_sucursales  : Boolean = true,
)
