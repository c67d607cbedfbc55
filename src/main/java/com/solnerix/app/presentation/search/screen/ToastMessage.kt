/*
 * Shows the current toast text from the profile state, pinned to the bottom centre of the
 * enclosing Box. Visibility follows whether the toast is non-null, so the text animates in and out
 * as the state sets and clears it.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

/** Floating toast at the bottom — non-blocking. */
@Composable
internal fun BoxScope.ToastMessage(uiState: androidx.compose.runtime.State<UserProfileViewUiState>) {
    AnimatedVisibility(
        visible = uiState.value.toast != null,
        modifier = Modifier
            .align(Alignment.BottomCenter),
    ) {
        Text(
            text = uiState.value.toast ?: "",
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xF0121815))
                .padding(horizontal = 16.dp, vertical = 11.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}
