/*
 * Pairs a stored value with its display label in one immutable value.
 */
package com.zentavan.jeloda.ui.generado

data class OpcionEnumMeta(
    val valor : String = "",
    val label : String = "",
)
