/*
 * Draws the inside of the clear-cache button. While a clear runs, it shows a small white spinner;
 * otherwise it shows a bold label. It only reads the busy and cleared states that
 * ClearCacheOnClick writes, so the content recomposes when a clear starts or ends.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnerix.app.i18n.Text

internal class ClearCacheButtonContent(
    private val busy: MutableState<Boolean>,
    private val cleared: MutableState<Boolean>
) {
    @Composable
    fun RowScope.Content() {
        // The 18 dp spinner replaces the label, so the button holds one child either way.
        if (busy.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Text(if (cleared.value) "Cache cleared ✓" else "Clear cache", fontWeight = FontWeight.Bold)
        }
    }
}
