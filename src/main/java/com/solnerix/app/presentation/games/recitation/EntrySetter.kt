/*
 * Callback that writes the given value v into the shared entry state.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableIntState

internal class EntrySetter(private val entry: MutableIntState) : (Int) -> Unit {
    override fun invoke(v: Int) { entry.intValue = v }
}
