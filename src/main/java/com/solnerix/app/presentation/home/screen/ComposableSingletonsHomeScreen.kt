/*
 * Holds fixed label lambdas for the home screen, each calling the app's Text with a literal
 * string. Because they are object-level vals, each lambda is created once and reused on every
 * call. Their receivers differ: LazyItemScope for list items, RowScope for row content, and none
 * for lambda6.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.solnerix.app.i18n.Text

/** Shared composable lambdas used by the home screen. */
internal object ComposableSingletonsHomeScreen {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Avatar", maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Text(text = "We couldn't reach your feed", maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    /**
     * This long hint gets the same one-line limit and ellipsis overflow as the short labels.
     */
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        Text(text = "Pull to refresh or tap retry — swipe down at the top of the feed, or use the button below.", maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    val lambda4: @Composable RowScope.() -> Unit = {
        Text(text = "Retry now", maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    val lambda5: @Composable RowScope.() -> Unit = {
        Text(text = "Like", maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    /**
     * Unlike its neighbours, this lambda has no receiver, so it fits a plain composable slot
     * rather than row content.
     */
    val lambda6: @Composable () -> Unit = {
        Text(text = "Comment", maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    val lambda7: @Composable RowScope.() -> Unit = {
        Text(text = "Share post", maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    /**
     * This is the only label that passes no maxLines or overflow, which leaves both to Text's
     * defaults.
     */
    val lambda8: @Composable RowScope.() -> Unit = {
        Text(text = "Post story")
    }
}
