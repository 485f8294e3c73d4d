/*
 * Defines the app's single light Material 3 color scheme and wraps composable content in it.
 * AradaPayTheme first registers a SideEffect that runs after each successful composition. That
 * effect colors the status bar with the scheme's background and the navigation bar with its
 * surface, and switches both bars to light appearance. It then passes the same scheme to
 * MaterialTheme, so every descendant reads its colors from it.
 */
package com.syledor.aradapay.presentation.theme

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val BankLightColorScheme = lightColorScheme(
    primary = primaryEmerald,
    onPrimary = Color.White,
    primaryContainer = primaryEmeraldContainer,
    onPrimaryContainer = onPrimaryContainer,

    secondary = shinyCyan,
    onSecondary = Color.White,
    secondaryContainer = shinyCyanContainer,
    onSecondaryContainer = textPrimary,

    tertiary = accentAmber,
    
    background = lightBackground,
    onBackground = textPrimary,
    surface = surfaceWhite,
    onSurface = textPrimary,
    surfaceVariant = surfaceContainerLow,
    onSurfaceVariant = textSecondary,
    
    error = accentRose,
    onError = Color.White,
    errorContainer = accentRoseContainer,
    onErrorContainer = onAccentRoseContainer,
    
    outline = surfaceBorder,
    outlineVariant = surfaceBorder,
    
    surfaceContainerLowest = Color.White,
    surfaceContainerLow = surfaceContainerLow,
    surfaceContainer = surfaceWhite,
    surfaceContainerHigh = surfaceContainerHigh,
    surfaceContainerHighest = surfaceBorder
)

@Composable
fun AradaPayTheme(
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    // Edit mode (layout preview) has no Activity window to style, so the bar setup runs only in a
    // running app.
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = BankLightColorScheme.background.toArgb()
            window.navigationBarColor = BankLightColorScheme.surface.toArgb()
            // Light appearance makes the system draw dark bar icons so they stay readable against
            // the light scheme's bar colors.
            WindowCompat.getInsetsController(window, view).apply {
                isAppearanceLightStatusBars = true
                isAppearanceLightNavigationBars = true
            }
        }
    }

    MaterialTheme(
        colorScheme = BankLightColorScheme,
        content = content
    )
}
