/*
 * Builds a new Compose mutable state for the history range, starting at WEEK on every invocation.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.solnerix.app.presentation.salah.viewmodel.HistoryRange

private object HistoryRangeStateFactory : () -> MutableState<HistoryRange> {
    override fun invoke(): MutableState<HistoryRange> = mutableStateOf(HistoryRange.WEEK)
}
