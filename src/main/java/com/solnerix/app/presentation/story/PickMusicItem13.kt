/*
 * Function object that hands a tapped MusicItem to pickMusic along with the selection,
 * FocusManager and onSelect captured at construction.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.data.story.MusicItem
import com.solnerix.app.data.story.StoryMusic

// function Function1<MusicItem, Unit>
internal class PickMusicItem13(
    private val selected: StoryMusic?,
    private val focus: FocusManager,
    private val onSelect: (StoryMusic?, Int) -> Unit,
) : (MusicItem) -> Unit {
    /**
     * Because selected is a val, a later selection change is not seen here without building a new
     * instance.
     */
    override fun invoke(item: MusicItem) = pickMusic(selected, focus, onSelect, item)
}
