/*
 * Makes the same pickMusic call as the one-argument pick adapters, but the track is also bound
 * when the object is built. The result is a no-argument action for a single row's click handler,
 * and it passes the item as the track parameter.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.focus.FocusManager
import com.solnerix.app.data.story.MusicItem
import com.solnerix.app.data.story.StoryMusic

internal class MusicSheetPickAction(
    private val item: MusicItem,
    private val selected: StoryMusic?,
    private val focus: FocusManager,
    private val onSelect: (StoryMusic?, Int) -> Unit,
) : () -> Unit {
    override fun invoke() {
        return pickMusic(
            selected = selected,
            focus = focus,
            onSelect = onSelect,
            track = item,
        )
    }
}
