/*
 * Shows the share sheet for one reel by storing the reel in the shared share-target state, then
 * marking the sheet visible.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ReelItem

internal class OpenShareSheetAction(
    private val reel: ReelItem,
    private val shareForReel: MutableState<ReelItem?>,
    private val shareSheetVisible: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        shareForReel.value = reel
        shareSheetVisible.value = true
    }
}
