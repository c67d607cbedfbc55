/*
 * Click handler that sets pickRegion to true; this class never sets it back to false.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class LanguagePageOpenRegion(private val pickRegion: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        pickRegion.value = true
    }
}
