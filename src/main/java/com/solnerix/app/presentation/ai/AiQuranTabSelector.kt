package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

/** Switches the selected tab to [index]. */
internal class AiQuranTabSelector(
  private val index: Int,
  private val tab: MutableState<Int>,
) : () -> Unit {
  /**
   * The index is fixed at construction, so each tab needs its own selector.
   */
  override operator fun invoke() {
    tab.value = index
  }
}
