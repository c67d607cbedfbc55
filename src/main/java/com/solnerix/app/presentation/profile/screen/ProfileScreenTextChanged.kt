/*
 * Text-change callback that accepts any string and discards it without effect.
 */
package com.solnerix.app.presentation.profile.screen

internal object ProfileScreenTextChanged : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
