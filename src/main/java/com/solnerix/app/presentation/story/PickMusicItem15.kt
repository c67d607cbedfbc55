/*
 * Function object that routes a chosen MusicItem to pickMusic, passing the stored selection, focus
 * manager and onSelect callback with it.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.data.story.MusicItem
import com.solnerix.app.data.story.StoryMusic

// function Function1<MusicItem, Unit>
internal class PickMusicItem15(
    private val selected: StoryMusic?,
    private val focus: FocusManager,
    private val onSelect: (StoryMusic?, Int) -> Unit,
) : (MusicItem) -> Unit {
    /**
     * The selection passed on is the one captured at construction, not a live value.
     */
    override fun invoke(item: MusicItem) = pickMusic(selected, focus, onSelect, item)
}
