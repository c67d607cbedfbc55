/*
 * Builds a handler that only sets the report-mistake flag to true and leaves resetting it to the
 * state's owner.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal fun duaReportMistakeAction(reportMistake: MutableState<Boolean>): () -> Unit =
    {
        reportMistake.value = true
        Unit
    }
