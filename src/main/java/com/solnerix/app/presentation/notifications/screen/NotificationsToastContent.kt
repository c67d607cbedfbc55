/*
 * Draws the current toast message from the notifications UI state as white medium-weight text on a
 * dark rounded pill. Its invoke takes an AnimatedVisibilityScope, which fits animated-visibility
 * content. Reading state.value during composition makes the text recompose whenever the toast
 * changes.
 */
package com.solnerix.app.presentation.notifications.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.notifications.viewmodel.NotificationsUiState

internal class NotificationsToastContent(
    private val state: State<NotificationsUiState>,
) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // A null toast falls back to empty text, and the padded background is still drawn.
        val confirmToast: String = state.value.toast ?: ""
        Text(
            text = confirmToast,
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xE6151B18))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
