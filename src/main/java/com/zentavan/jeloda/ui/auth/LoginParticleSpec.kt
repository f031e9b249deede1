/*
 * Immutable, file-private record grouping seven per-particle values, with generated equality and
 * copy.
 */
package com.zentavan.jeloda.ui.auth

private data class LoginParticleSpec(
    val xFrac: Float,
    val startYFrac: Float,
    val speed: Float,
    val swayAmp: Float,
    val sizeDp: Float,
    val rotSpeed: Float,
    val isGoldSpark: Boolean
)
