/*
 * Bound to one TargetKind; each call writes it to the target state, so repeat calls change
 * nothing.
 */
package com.solnerix.app.presentation.games.archery

import androidx.compose.runtime.MutableState

internal class ArcheryPracticeSetTarget(
    private val kind: TargetKind,
    private val target: MutableState<TargetKind>,
) : () -> Unit {
    override fun invoke() {
        target.value = kind
    }
}
