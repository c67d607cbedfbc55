/*
 * Singleton factory whose every call returns a new, separate MutableState holding an empty string.
 */
package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TitleStateFactory : () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
