/*
 * Starts three animations in parallel in the receiver scope. The poster reveal and the text reveal
 * each run to 1, and the text starts 160 ms later. A slow zoom runs to 1.065.
 */
package com.zentavan.jeloda.ui.auth

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchSplashAnimations(
    posterReveal: Animatable<Float, AnimationVector1D>,
    textReveal: Animatable<Float, AnimationVector1D>,
    kenBurns: Animatable<Float, AnimationVector1D>,
): Job {
    launch {
        posterReveal.animateTo(1f, tween(750, easing = FastOutSlowInEasing))
    }
    launch {
        // The text reveal runs from 160 ms to 880 ms, so it overlaps the 750 ms poster reveal.
        delay(160)
        textReveal.animateTo(1f, tween(720, easing = FastOutSlowInEasing))
    }
    // The zoom takes 2100 ms, the longest of the three, so joining this returned job outlasts both
    // reveals. Cancelling it leaves the reveals running.
    return launch {
        kenBurns.animateTo(1.065f, tween(2100, easing = LinearOutSlowInEasing))
    }
}
