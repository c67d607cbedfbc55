/*
 * Function object that stores a target tab as a field and, when invoked, applies it to the tab
 * state via setMusicSheetTab.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

// function Function0<Unit>
internal class SelectMusicTab(
    private val musicTab: MusicTab,
    private val tab: MutableState<MusicTab>,
) : () -> Unit {
    override fun invoke() = setMusicSheetTab(tab, musicTab)
}
