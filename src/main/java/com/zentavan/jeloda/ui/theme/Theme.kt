/*
 * Picks one of two fixed blue-and-slate color schemes by dark mode and applies it with the shared
 * typography through MaterialExpressiveTheme. After each composition it also colors the system
 * bars to match.
 */
package com.zentavan.jeloda.ui.theme

import android.app.Activity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val TitaniumDarkColorScheme = darkColorScheme(
    primary = Blue600,
    onPrimary = TextWhite,
    primaryContainer = Blue900,
    onPrimaryContainer = Blue200,

    secondary = Blue400,
    onSecondary = Slate950,
    secondaryContainer = Blue950,
    onSecondaryContainer = Blue200,

    tertiary = Blue500,

    background = Slate950,
    onBackground = TextWhite,
    surface = Slate900,
    onSurface = TextWhite,
    surfaceVariant = Slate800,
    onSurfaceVariant = TextDim,

    error = ErrorRed,
    onError = TextWhite,

    outline = Slate700
)

private val TitaniumLightColorScheme = lightColorScheme(
    primary = Blue600,
    onPrimary = TextWhite,
    primaryContainer = Blue200,
    onPrimaryContainer = Blue900,

    secondary = Blue500,
    onSecondary = TextWhite,
    secondaryContainer = Blue200,
    onSecondaryContainer = Blue950,

    tertiary = Blue400,

    background = SurfaceLight,
    onBackground = Slate950,
    surface = TextWhite,
    onSurface = Slate950,
    surfaceVariant = Slate100,
    onSurfaceVariant = Slate700,

    error = ErrorRed,
    onError = TextWhite,

    outline = Slate200
)

@Composable
fun JelodaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The choice depends only on darkTheme, which defaults to the system setting, so no dynamic
    // color is used.
    val colorScheme = when {
        darkTheme -> TitaniumDarkColorScheme
        else -> TitaniumLightColorScheme
    }
    val view = LocalView.current
    // Skipped in layout previews, which have no real window to change.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bars follow any change of
        // darkTheme.
        SideEffect {
            val window = (view.context as Activity).window
            // The status bar paints no color of its own, in either theme.
            window.statusBarColor = Color.Transparent.toArgb()
            // The navigation bar takes the scheme's surface color: Slate900 when dark and
            // TextWhite when light.
            window.navigationBarColor = colorScheme.surface.toArgb()

            WindowCompat.getInsetsController(window, view).apply {
                // A light bar appearance means dark icons, so the icons stay readable on the light
                // theme's pale bars.
                isAppearanceLightStatusBars = !darkTheme
                isAppearanceLightNavigationBars = !darkTheme
            }
        }
    }

    MaterialExpressiveTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
