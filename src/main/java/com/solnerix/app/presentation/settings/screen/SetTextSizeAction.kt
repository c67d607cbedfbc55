/*
 * Holds one text size and applies it through ChatPrefs.setTextSize when invoked.
 */
package com.solnerix.app.presentation.settings.screen

import com.solnerix.app.util.ChatPrefs

internal class SetTextSizeAction(private val size: Int) : () -> Unit {
    override operator fun invoke() { ChatPrefs.setTextSize(size) }
}
