package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.dua.Dua

/**
 * Clears the dua being shared; null means no dua is pending.
 */
private class ClearShareDuaAction(private val shareDua: MutableState<Dua?>) : () -> Unit {
    override fun invoke() = run { shareDua.value = null }
}
