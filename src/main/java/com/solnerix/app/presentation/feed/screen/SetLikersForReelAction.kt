/*
 * Writes its captured reel into the likers state when invoked, so readers of that state see this
 * reel.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ReelItem

private class SetLikersForReelAction(
    private val reel: ReelItem,
    private val likersForReel: MutableState<ReelItem?>,
) : () -> Unit {
    override fun invoke() {
        likersForReel.value = reel
    }
}
