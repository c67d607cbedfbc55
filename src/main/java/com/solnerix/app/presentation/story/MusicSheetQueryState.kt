/*
 * Creates the sheet's query state, starting empty so tab content shows before any search.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MusicSheetQueryState : Function0<MutableState<String>> {
  override fun invoke(): MutableState<String> =
    mutableStateOf("")
}
