/*
 * Stores each edit of the location field through setLocationSheetText.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState

/** Caps the location text at 80 characters. */
internal class LocationTextChanged(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(t: String) {
        // A 100-character paste keeps only its first 80.
        setLocationSheetText(textState, t.take(80))
    }
}
