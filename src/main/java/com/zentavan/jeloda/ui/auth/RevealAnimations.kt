/*
 * Launches two child coroutines in the caller's scope, so the scene and card values animate to 1
 * at the same time with FastOutSlowIn easing. The function returns at once and does not wait for
 * either animation.
 */
package com.zentavan.jeloda.ui.auth

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.runRevealAnimations(
    sceneReveal: Animatable<Float, AnimationVector1D>,
    cardReveal: Animatable<Float, AnimationVector1D>
) {
    launch {
        sceneReveal.animateTo(
            targetValue = 1f,
            animationSpec = tween(620, easing = FastOutSlowInEasing)
        )
    }
    launch {
        // The card reveal starts 110 ms after the scene reveal.
        delay(110)
        // This animation ends at 110 + 680 = 790 ms, which is 170 ms after the scene animation
        // ends at 620 ms.
        cardReveal.animateTo(
            targetValue = 1f,
            animationSpec = tween(680, easing = FastOutSlowInEasing)
        )
    }
}
