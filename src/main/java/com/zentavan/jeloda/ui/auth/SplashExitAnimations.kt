/*
 * Runs the splash exit in the receiver scope: scale grows to 1.06 while alpha fades to 0, both
 * over the same 320 ms.
 */
package com.zentavan.jeloda.ui.auth

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchSplashExitAnimations(
    exitScale: Animatable<Float, AnimationVector1D>,
    exitAlpha: Animatable<Float, AnimationVector1D>,
): Job {
    launch {
        exitScale.animateTo(1.06f, tween(320, easing = FastOutSlowInEasing))
    }
    // Only the fade job is returned. Cancelling it does not stop the scale animation.
    return launch {
        exitAlpha.animateTo(0f, tween(320, easing = FastOutSlowInEasing))
    }
}
