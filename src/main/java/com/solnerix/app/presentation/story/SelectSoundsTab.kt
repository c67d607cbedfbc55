/*
 * Function object that switches the held tab state to Sounds through setMusicSheetTab.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

// function Function0<Unit>
internal class SelectSoundsTab(private val tab: MutableState<MusicTab>) : () -> Unit {
    override fun invoke() = setMusicSheetTab(tab, MusicTab.Sounds)
}
