/*
 * Function object that, when invoked, sets the held tab state to Mine via setMusicSheetTab.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

// function Function0<Unit>
internal class SelectMineTab2(private val tab: MutableState<MusicTab>) : () -> Unit {
    override fun invoke() = setMusicSheetTab(tab, MusicTab.Mine)
}
