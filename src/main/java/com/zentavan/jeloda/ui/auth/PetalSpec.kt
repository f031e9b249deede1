package com.zentavan.jeloda.ui.auth

/**
 * Shared with SplashScreen.kt, which builds its petal list from these specs.
 */
internal data class PetalSpec(
    val xFrac: Float,
    val startYFrac: Float,
    val speed: Float,
    val swayAmp: Float,
    val sizeDp: Float,
    val rotSpeed: Float,
    val isGoldSpark: Boolean
)
