/*
 * Keeps one reusable composable lambda that draws a back-arrow icon tinted with TextDark.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$FollowListScreenKt` {
  /**
   * "Back" is the icon's content description, which accessibility services read aloud.
   */
  internal val lambda_1: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = TextDark)
  }
}
