/*
 * Pairs a permission key with its display label and an optional description.
 */
package com.zentavan.jeloda.data.model

data class ItemPermisoInfo(
    val key: String,
    val label: String,
    val descripcion: String? = null
)
