/*
 * Draws one pill-shaped tab in a row of tabs. All the tabs share one MutableState that holds the
 * selected index, and tapping a tab writes its own index there.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.salah.component.DCRadius
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
private fun RowScope.TabSelectAction(index: Int, title: String, tab: Int, tabState: MutableState<Int>, p: SalahPalette) {
    Surface(
        modifier = Modifier
            .weight(1f)
            .clickable(onClick = { tabState.value = index }),
        shape = RoundedCornerShape(DCRadius.pill),
        color = if (index == tab) p.brand else p.surface,
        contentColor = if (index == tab) p.inverseText else p.text
    ) {
        Text(
            title,
            modifier = Modifier.padding(vertical = 10.dp),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.SemiBold
        )
    }
}
