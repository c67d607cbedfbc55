package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

/** Name field: accepts the input only while it is at most 60 characters long. */
internal class EditInfoNameFilter(private val nameState: MutableState<String>) : (String) -> Unit {
  override fun invoke(it: String) {
    // Longer input is dropped, not truncated: a 61-character paste changes nothing.
    if (it.length <= 60) nameState.value = it
  }
}
