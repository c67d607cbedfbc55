/*
 * Draws the current toast text as a rounded, dark, padded label for use inside an animated banner.
 * The text is read from the UI state on each composition.
 */
package com.solnerix.app.presentation.chat.screen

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
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState

// Toast text shown inside the animated banner.
internal class ToastBanner(
    private val state: State<IndividualChatUiState>,
) {
    /**
     * As an extension on AnimatedVisibilityScope, this is callable only within such a scope,
     * though it uses none of the scope's members itself.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        val text = chatState(state).toast
        // A null toast renders as empty text. clip comes before background so the fill follows the
        // 20 dp corners. Color takes an ARGB value, so the leading E6 makes the fill slightly
        // translucent.
        Text(
            text = text.orEmpty(),
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xE6151B18))
                .padding(horizontal = 16.dp, vertical = 10.dp),
            color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Medium,
        )
    }
}
