/*
 * Fills the whole screen with a Material 3 Surface, which supplies the theme's background and
 * content colors, and composes the app content inside it through lambda1.
 */
package com.solnerix.app

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object MainActivitySurface {
    @Composable
    operator fun invoke() {
            Surface(
                modifier = Modifier.fillMaxSize(),
                content = ComposableSingletonsMainActivityKt.lambda1
            )
        
    }
}
