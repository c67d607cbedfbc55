/*
 * Shows one caption suggestion from a lazy list as a tappable chip: the item at index i is cast to
 * String and drawn as gold semibold text on a rounded background. A tap passes that text, the
 * shared caption field state and the view model to InsertCaptionAction.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.core.theme.deenGold
import com.solnerix.app.i18n.Text

internal class CaptionChipContent(
    val items: List<Any>,
    val captionState: MutableState<TextFieldValue>,
    val vm: ReelComposerViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The cast throws ClassCastException if the item at i is not a String, so the list must
        // hold only strings.
        val t = items[i] as String
        // Clip comes before background so the fill keeps the rounded corners, and clickable comes
        // before padding so taps on the padded area also count.
        Text(
            t,
            modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(Card)
                .clickable(onClick = InsertCaptionAction(t, captionState, vm))
                .padding(horizontal = 12.dp, vertical = 7.dp),
            color = deenGold,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
