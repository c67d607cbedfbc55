/*
 * Draws one pinned tag as a rounded chip in a lazy list, picking the tag from tags by index. A
 * chip whose tag equals the shared selected value shows white text on deenGreen; otherwise it uses
 * the palette's text and surfaceAlt colours. Tapping runs a TagToggleAction built from the chip's
 * current selection state.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Text

/**
 * selected holds one tag or null and is read by every chip, so only chips whose tag equals it are
 * highlighted.
 */
internal class PinnedTagItem(
    private val tags: List<String>,
    private val palette: HomePalette,
    private val selected: MutableState<String?>,
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {

                val tag = tags[index]

                val isSelected = selected.value == tag

                // The click handler is remembered with isSelected as a key, so it is rebuilt when
                // selection changes; a selected "a" then passes null, an unselected one passes
                // "a".
                Text(

                    text = "#$tag",

                    color = if (isSelected) Color.White else palette.text,

                    fontSize = 13.sp,

                    fontWeight = FontWeight.SemiBold,

                    modifier = Modifier

                        .clip(RoundedCornerShape(50))

                        .background(if (isSelected) deenGreen else palette.surfaceAlt)

                        .clickable(onClick = remember(selected, isSelected, tag) { TagToggleAction(isSelected, tag, selected) })

                        .padding(horizontal = 14.dp, vertical = 8.dp)

                )

    }

}
