/*
 * Holds one shared composable lambda that draws a white automirrored back-arrow icon, with "Back"
 * as its content description, for use as BoxScope content.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsArcheryScreens {
    val lambda1: @Composable (BoxScope.() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
    }
}
