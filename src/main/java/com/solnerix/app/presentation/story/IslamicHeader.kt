/*
 * Supplies the "Islamic" header for a lazy grid item by calling SheetHeader.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal val islamicHeader: @Composable LazyGridItemScope.() -> Unit = { SheetHeader("Islamic") }
