/*
 * Singleton factory that returns a new MutableIntState starting at 0 on each call, suited to use
 * as a remember initializer.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object DuaDetailScreenTab : Function0<MutableIntState> {
    override fun invoke(): MutableIntState = mutableIntStateOf(0)
}
