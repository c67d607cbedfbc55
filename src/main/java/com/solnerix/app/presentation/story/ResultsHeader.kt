/*
 * Renders a list-item Header that states how many music results are shown.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.data.story.MusicItem

@Composable
internal fun LazyItemScope.ResultsHeader(results: List<MusicItem>) {
    // Only exactly one gives the singular; zero gives "0 results" and 5 gives "5 results".
    Header(if (results.size == 1) "1 result" else "${results.size} results")
}
