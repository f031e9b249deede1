/*
 * Holds an immutable id and name pair with value-based equality.
 */
package com.zentavan.jeloda.ui.generado

data class SucursalSimple(
    val id: Long,
    val nombre: String
)
