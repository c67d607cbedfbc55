package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

import com.solnerix.app.data.dua.Dua

// Clears the dua selected for sharing.
internal class ShareDuaReset(private val shareDua: MutableState<Dua?>) : () -> Unit {
    /**
     * Idempotent: calling it again when already null changes nothing.
     */
    override fun invoke() { shareDua.value = null }
}
