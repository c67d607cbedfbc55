/*
 * Passes false to setShowLocation, the same first step SendLocationAction takes, but sends no
 * place.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class HideLocationAction(
    private val showLocationDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setShowLocation(showLocationDelegate, false)
    }
}
