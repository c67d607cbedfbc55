/*
 * Function object that switches the held tab state to Duas through setMusicSheetTab.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState

// function Function0<Unit>
internal class SelectDuasTab(private val tab: MutableState<MusicTab>) : () -> Unit {
    override fun invoke() = setMusicSheetTab(tab, MusicTab.Duas)
}
