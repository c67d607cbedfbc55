/*
 * Applies SolneRixTheme around the layout-direction, surface and app-content chain, entered
 * through lambda3.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import com.solnerix.app.core.theme.SolneRixTheme

internal object MainActivityTheme {
    @Composable
    operator fun invoke() {
            SolneRixTheme(content = ComposableSingletonsMainActivityKt.lambda3)
        
    }
}
