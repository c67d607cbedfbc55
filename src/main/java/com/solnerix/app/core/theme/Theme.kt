/*
 * Wraps content in MaterialTheme, choosing the dark or light colour scheme from a flag that
 * defaults to the value of AppTheme.isDarkMode at the time of the call.
 */
package com.solnerix.app.core.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

import com.solnerix.app.util.AppTheme

private val LightColors = lightColorScheme(
    primary = DeenGreen,
    secondary = DeenGold,
    background = DeenBackground,
)

/**
 * The dark scheme sets no background, so Material's default dark background applies there.
 */
private val DarkColors = darkColorScheme(
    primary = DeenGreen,
    secondary = DeenGold,
)

@Composable
fun SolneRixTheme(
    darkTheme: Boolean = AppTheme.isDarkMode.value,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColors else LightColors,
        content = content
    )
}
