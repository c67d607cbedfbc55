/*
 * Renders the closing line of a lazy list of names, counting how many names fall past the first
 * 300 and showing that count in the sub colour at a small font size.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

private class ItemCountFooter(
    private val names: List<String>,
    private val sub: Color,
) {
    // Names beyond the first 300 are summarised in a single line.
    @Composable
    operator fun invoke(
        it: LazyItemScope,
    ) {
        // The count is formatted with the default locale's grouping separators, so 1550 names
        // under an English locale gives "and 1,250 more".
        Text(
            text = "and ${"%,d".format(names.size - 300)} more",
            modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
            color = sub,
            fontSize = 12.5.sp,
        )
    }
}
