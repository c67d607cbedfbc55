package com.solnerix.app

import androidx.compose.runtime.Composable

// Shared composable lambdas for the main activity content, each one wrapping the previous one.
internal object ComposableSingletonsMainActivityKt {
    val lambda1: @Composable () -> Unit = { MainActivityAppContent() }

    val lambda2: @Composable () -> Unit = { MainActivitySurface() }

    val lambda3: @Composable () -> Unit = { MainActivityLayoutDirection() }

    /**
     * lambda4 is the outermost entry: theme, then layout direction, then the Surface, then lambda1
     * innermost.
     */
    val lambda4: @Composable () -> Unit = { MainActivityTheme() }
}
