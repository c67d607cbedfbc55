/*
 * Holds two reusable RowScope composable labels, "Unblock" and "Go back", each drawn through the
 * app's i18n Text.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

internal object `ComposableSingletons$UserProfileViewScreenKt` {
  /**
   * Styled semi-bold with a fixed ARGB colour value instead of a theme colour.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text("Unblock", color = Color(4292887389L), fontWeight = FontWeight.SemiBold)
  }

  /**
   * Uses Text's default colour and weight.
   */
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text("Go back")
  }
}
