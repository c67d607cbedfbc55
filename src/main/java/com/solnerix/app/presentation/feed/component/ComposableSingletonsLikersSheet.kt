/*
 * Holds one composable lambda that emits a 24 dp blank spacer as a lazy list item.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because this is an object, the lambda is built once and every use shares that same instance.
 */
object ComposableSingletonsLikersSheet {
    // Bottom spacer item of the likers list.
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(24.dp)) }
}
