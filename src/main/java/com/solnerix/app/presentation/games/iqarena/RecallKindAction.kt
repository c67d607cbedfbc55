/*
 * Callback bound to one passage kind that makes it the selected kind when invoked.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

internal class RecallKindAction(
        private val k: PassageKind,
        private val kind: MutableState<PassageKind>,
) : () -> Unit {
    override fun invoke() {
        kind.value = k
    }
}
