/*
 * Serves as a (Boolean) -> Unit callback that stores each passed value in agreeTrue.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class AgreeTrueSetter(
    private val agreeTrue: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        agreeTrue.value = checked
    }
}
