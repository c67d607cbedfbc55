/*
 * Writes its captured reel into the more-options state when invoked, so readers of that state see
 * this reel.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ReelItem

internal class SetMoreForReelAction(
    private val reel: ReelItem,
    private val moreForReel: MutableState<ReelItem?>,
) : () -> Unit {
    override fun invoke() {
        moreForReel.value = reel
    }
}
