/*
 * Callback that writes the given message, or null, into the shared error state.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class ErrorSink(private val err: MutableState<String?>) : (String?) -> Unit {
    override fun invoke(s: String?) {
        err.value = s
    }
}
