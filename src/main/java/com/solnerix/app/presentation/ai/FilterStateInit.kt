/*
 * Supplies a new Int state starting at 0, which the list builder reads as no surah filter.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object FilterStateInit : () -> MutableState<Int> {
    override fun invoke() = mutableStateOf(0)
}
