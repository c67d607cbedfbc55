/*
 * Callback that adds one to the shared crash counter on each call.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState

internal class CrashCountAction(private val crashes: MutableIntState) : () -> Unit {
    override fun invoke() {
        crashes.intValue++
    }
}
