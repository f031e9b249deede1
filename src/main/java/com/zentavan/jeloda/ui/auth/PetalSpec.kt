package com.zentavan.jeloda.ui.auth

/**
 * Private to this file, so only code here creates these specs.
 */
private data class PetalSpec(
    val xFrac: Float,
    val startYFrac: Float,
    val speed: Float,
    val swayAmp: Float,
    val sizeDp: Float,
    val rotSpeed: Float,
    val isGoldSpark: Boolean
)
