/*
 * A second lazy list item lambda that also only calls Loading.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val musicLoadingAgain: @Composable LazyItemScope.() -> Unit = { Loading() }
