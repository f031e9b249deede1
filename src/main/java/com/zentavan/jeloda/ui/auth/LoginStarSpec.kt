/*
 * Immutable, file-private record of four values for one star, with generated equality and copy.
 */
package com.zentavan.jeloda.ui.auth

private data class LoginStarSpec(
    val xFrac: Float,
    val yFrac: Float,
    val radiusDp: Float,
    val phase: Float
)
