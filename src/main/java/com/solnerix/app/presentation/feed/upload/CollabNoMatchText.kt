/*
 * Lazy-list item for an empty search result that quotes the current query between curly quotes. It
 * reads query.value during composition, so it recomposes whenever the query changes.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

internal class CollabNoMatchText(
    private val query: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(lazyItem: LazyItemScope) {
        // This Text is the app's i18n import, not material3; the query "sam" renders No one you
        // both follow matches “sam”.
        Text(modifier = (Modifier.padding((16.dp))), color = (Sub), fontSize = (13.sp), text = (("No one you both follow matches ").plus(("“")).plus((((query.value)))).plus(("”"))))
    }
}
