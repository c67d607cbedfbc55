/*
 * Draws a section title in a lazy list in bold 12sp, using the palette's subtext colour.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class AiHistoryHeaderContent(private val palette: SalahPalette, private val title: String) {
    @Composable
    fun LazyItemScope.Content() {
        val palette = this@AiHistoryHeaderContent.palette
        val title = this@AiHistoryHeaderContent.title
        // More top than bottom padding sets each title apart from the previous section and keeps
        // it close to the items it labels.
        Text(
            title, color = palette.subtext, fontSize = 12.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
        )
    }
}
