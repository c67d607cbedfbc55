/*
 * Binds selected, focus and onSelect once and hands each MusicItem it receives to pickMusic with
 * them. Because the captured values never change, rebuild it when the selection changes.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.data.story.MusicItem
import com.solnerix.app.data.story.StoryMusic

internal class MusicSheetPick23(
    private val selected: StoryMusic?,
    private val focus: FocusManager,
    private val onSelect: (StoryMusic?, Int) -> Unit,
) : (MusicItem) -> Unit {
    override fun invoke(item: MusicItem) {
        return pickMusic(selected, focus, onSelect, item)
    }
}
