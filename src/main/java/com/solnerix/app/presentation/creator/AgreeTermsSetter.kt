/*
 * Serves as a (Boolean) -> Unit callback that stores each passed value in agreeTerms.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class AgreeTermsSetter(
    private val agreeTerms: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        agreeTerms.value = checked
    }
}
