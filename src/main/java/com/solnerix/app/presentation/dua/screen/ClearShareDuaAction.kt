/*
 * Sets the caller-owned shared dua state to null when invoked, clearing any selected dua.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.dua.Dua

internal class ClearShareDuaAction(private val shareDua: MutableState<Dua?>) : () -> Unit {
    override fun invoke() {
        shareDua.value = null
    }
}
