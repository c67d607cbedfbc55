/*
 * Sets the layout direction for the surface and app content below it, then composes them through
 * lambda2. This step runs inside the theme that MainActivityTheme applies through lambda3.
 */
package com.solnerix.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.solnerix.app.i18n.Lang

internal object MainActivityLayoutDirection {
    @Composable
    operator fun invoke() {
            CompositionLocalProvider(
                LocalLayoutDirection provides if (Lang.rtl) {
                    LayoutDirection.Rtl
                } else {
                    LayoutDirection.Ltr
                },
                content = ComposableSingletonsMainActivityKt.lambda2
            )
        
    }
}
