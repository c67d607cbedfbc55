/*
 * Defines fixed composable button labels as RowScope lambdas, so notification rows can pass them
 * as button content without rebuilding the text each time.
 */
package com.solnerix.app.presentation.notifications.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

/**
 * Constant button labels used by notification rows.
 */
internal val acceptLabel: @Composable RowScope.() -> Unit = {
  Text("Accept", fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * Same semibold weight as the accept label, but one point smaller.
 */
internal val followBackLabel: @Composable RowScope.() -> Unit = {
  Text("Follow back", fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}
