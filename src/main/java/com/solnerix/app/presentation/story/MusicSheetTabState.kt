/*
 * Creates the sheet's tab state, starting on ForYou, the tab with sections from every source.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MusicSheetTabState : Function0<MutableState<MusicTab>> {
  override fun invoke(): MutableState<MusicTab> =
    mutableStateOf(
      MusicTab.ForYou,
    )
}
