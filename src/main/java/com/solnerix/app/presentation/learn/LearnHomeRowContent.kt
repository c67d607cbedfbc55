/*
 * Lays out two controls inside a caller's Row: a rounded chip showing the current language code,
 * and an icon button for stats. Tapping the chip only sets showLang to true, so anything that
 * reacts to it must read the same MutableState the caller passed in. The stats button calls go
 * with "learn_progress". Colors come from c, and the chip's background is c.accent at 12% alpha.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

/**
 * The RowScope receiver means this can only be called inside a Row, and that Row's arrangement
 * places the chip and the button.
 */
@Composable
internal fun RowScope.LearnHomeRowContent(
    c: LearnColors,
    showLang: MutableState<Boolean>,
    lang: LearnLang,
) {
                // Compact row: language + stats
                Row(
                    Modifier.clip(RoundedCornerShape(50)).background(c.accent.copy(0.12f))
                        .clickable { showLang.value = true }
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.Language, LearnStrings.t("language"), tint = c.accent, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(4.dp))
                    // Shows the code in capitals, so a code "ar" appears as "AR".
                    Text(lang.code.uppercase(), color = c.accent, fontWeight = FontWeight.ExtraBold, fontSize = 12.sp)
                }
                IconButton(onClick = { go("learn_progress") }) {
                    Icon(Icons.Filled.Insights, LearnStrings.t("stats"), tint = c.text)
                }
}
