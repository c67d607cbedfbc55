/*
 * Click action that passes the fixed key "salah_settings" to the caller's onOpen callback.
 */
package com.solnerix.app.presentation.salah.screen

internal class OpenSettings(
    private val onOpen: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onOpen("salah_settings")
    }
}
