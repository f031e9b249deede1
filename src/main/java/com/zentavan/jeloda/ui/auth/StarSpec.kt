/*
 * Holds one star's fractional x and y, its radius in dp, and its phase.
 */
package com.zentavan.jeloda.ui.auth

internal data class StarSpec(
    val xFrac: Float,
    val yFrac: Float,
    val radiusDp: Float,
    val phase: Float,
)
