/*
 * Joins using the code state's current value, read when tapped rather than when constructed.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableState

internal class RecitationJoinAction(
    private val vm: RecitationHomeViewModel,
    private val codeDelegate: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        vm.join(codeDelegate.value)
    }
}
