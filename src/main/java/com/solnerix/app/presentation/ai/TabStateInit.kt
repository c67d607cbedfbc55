/*
 * Supplies a new Int state starting at 0, which the list builder reads as the surah tab.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object TabStateInit : () -> MutableState<Int> {
    override fun invoke() = mutableStateOf(0)
}
