/*
 * Factory that creates a new Compose integer state starting at 0 each time it is invoked.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object GroupIndexState : () -> MutableIntState {

    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
