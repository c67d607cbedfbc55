package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

/** Description field: accepts the input only while it is at most 500 characters long. */
internal class EditInfoDescriptionFilter(private val descState: MutableState<String>) : (String) -> Unit {
  override fun invoke(it: String) {
    // Same rule at 500: a 501-character edit is ignored, not truncated.
    if (it.length <= 500) descState.value = it
  }
}
