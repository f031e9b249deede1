/*
 * Holds one shared composable slot body that fills whatever space its caller gives it with a
 * linear gradient and centres a white grid icon on it. Only the first gradient stop comes from the
 * theme's primary color; the other two are fixed. The value takes no parameters, holds no state
 * and is built once, then reused by any caller that passes it as content.
 */
package com.zentavan.jeloda.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object `ComposableSingletons$JelodaExpressiveFloatingBottomBar` {
    // Gradient "modules" button content
    internal val `lambda$_1829077635`: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        listOf(
                            MaterialTheme.colorScheme.primary,
                            Color(0xFF7C3AED),
                            Color(0xFF9333EA)
                        )
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // The Icon is placed inside the Box after the background is applied, so it draws over
            // the gradient; the gradient's size follows the caller's bounds while the icon stays
            // at 26 dp.
            Icon(
                Icons.Default.GridView,
                "Módulos",
                Modifier.size(26.dp),
                tint = Color.White
            )
        }
    }
}
