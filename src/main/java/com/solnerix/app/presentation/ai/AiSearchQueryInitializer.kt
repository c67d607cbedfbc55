/*
 * Creates a new observable query state, starting empty, on every invocation.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object AiSearchQueryInitializer : Function0<MutableState<String>> {
    override fun invoke(): MutableState<String> =
        mutableStateOf("")
}
