package com.zentavan.jeloda.data.model

/**
 * Estructura de un módulo con permiso contratado
 */
data class ModuloPermisoInfo(
    val id: String,
    val titulo: String,
    val icono: String,
    val items: List<ItemPermisoInfo>
)
