/*
 * Lets a lazy list item show a loading row by calling Loading.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal val musicLoading: @Composable LazyItemScope.() -> Unit = { Loading() }
