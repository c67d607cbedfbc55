/*
 * Factory that creates a new Compose boolean state starting at false each time it is invoked.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MutedState : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
