/*
 * Copy callback for one dua: on each invoke it copies the text built by duaShareText, passing the
 * dua title with it, then writes "Copied" into the shared toast state.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context

import androidx.compose.runtime.MutableState

import com.solnerix.app.data.salah.SalahDua
import com.solnerix.app.presentation.salah.component.copyToClipboard

internal class CopyDuaAction(
    private val context: Context,
    private val dua: SalahDua,
    private val toast: MutableState<String?>,
) : () -> Unit {
    override operator fun invoke() {
        copyToClipboard(context, dua.title, duaShareText(dua))
        toast.value = "Copied"
    }
}
