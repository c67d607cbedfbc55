/*
 * Renders a circular add-story tile with a caption for a lazy list. The tile and the caption both
 * read state.isUploadingStory. While it is true, the circle shows a spinner, ignores taps and the
 * caption reads Posting.... Otherwise the circle shows a plus icon, forwards taps to onAddStory
 * and the caption reads New.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.viewmodel.ProfileUiState

internal class StoryItemContent(private val palette: ProfilePalette, private val state: ProfileUiState, private val onAddStory: () -> Unit) {
    /**
     * Declared on LazyItemScope so it can serve as an item body in a lazy list. The 68.dp column
     * leaves 1.dp on each side of the 66.dp circle.
     */
    @Composable operator fun LazyItemScope.invoke() {
        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.width(68.dp)) {
            // Clipping comes before background, so the chip colour fills only the circle. Taps are
            // disabled during an upload, so a second add cannot start while one is posting.
            Box(Modifier.size(66.dp).clip(CircleShape).background(palette.chip)
                .border(1.5.dp, deenGreen.copy(alpha = 0.5f), CircleShape)
                .clickable(enabled = !state.isUploadingStory) { onAddStory() },
                contentAlignment = Alignment.Center) {
                if (state.isUploadingStory)
                    CircularProgressIndicator(Modifier.size(26.dp), color = deenGreen, strokeWidth = 2.5.dp)
                else
                    Icon(Icons.Filled.Add, "Add story", Modifier.size(28.dp), tint = deenGreen)
            }
            Spacer(Modifier.height(6.dp))
            // maxLines = 1 keeps the longer Posting... caption from wrapping inside the narrow
            // 68.dp column.
            Text(
                text = if (state.isUploadingStory) "Posting..." else "New",
                color = palette.text, fontSize = 11.sp, fontWeight = FontWeight.Medium,
                maxLines = 1
            )
        }
    }
}
