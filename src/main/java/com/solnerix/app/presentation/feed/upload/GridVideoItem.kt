/*
 * Renders one gallery tile for a lazy grid index, reading two shared states for its highlight and
 * giving it a click action that writes those same states.
 */
package com.solnerix.app.presentation.feed.upload

import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class GridVideoItem(
    private val items: List<DeviceVideo>,
    private val selectedState: MutableState<DeviceVideo?>,
    private val externalPickState: MutableState<Uri?>
) : @Composable (LazyGridItemScope, Int) -> Unit {
    /**
     * Renders one gallery tile and marks it selected only when no external pick is active.
     */
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val video = items[index]
        val selected = selectedState.value
        // Comparing ids keeps the highlight even when the list holds a different DeviceVideo
        // instance with the same id.
        GalleryCell(
            video = video,
            selected = selected?.id == video.id && externalPickState.value == null,
            onClick = SelectVideoAction(video, selectedState, externalPickState)
        )
    }
}
