/*
 * Holds the "OK" button label as a RowScope composable lambda colored with SheetText.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

internal val okLabel: @Composable RowScope.() -> Unit = { Text("OK", color = SheetText) }
