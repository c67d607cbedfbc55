/*
 * Has the same effect as LanguagePageOpenRegion: it sets pickRegion to true, so a call while it is
 * already true changes nothing.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class LanguagePageOpenRegionAgain(private val pickRegion: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        pickRegion.value = true
    }
}
