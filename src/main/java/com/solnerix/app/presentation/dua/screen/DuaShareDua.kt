/*
 * Action that stores the bound Dua in shareDua, so anything reading that state sees the chosen
 * dua.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.data.dua.Dua

internal class DuaShareDua(
    private val d: Dua,
    private val shareDua: MutableState<Dua?>,
) : () -> Unit {
    override fun invoke() {
        shareDua.value = d
    }
}
