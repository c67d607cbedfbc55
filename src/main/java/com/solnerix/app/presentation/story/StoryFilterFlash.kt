/*
 * Shows the current filter flash text in large bold white type inside an animated-visibility
 * scope, reading the value through readFilterFlash.
 */
package com.solnerix.app.presentation.story

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

@Composable
fun AnimatedVisibilityScope.StoryFilterFlash(filterFlash: MutableState<String?>) {
    // A null flash value renders as empty text rather than skipping the Text call.
    Text(
        readFilterFlash(filterFlash) ?: "",
        color = Color.White,
        fontSize = 26.sp,
        fontWeight = FontWeight.Bold,
    )
}
