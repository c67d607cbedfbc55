/*
 * Passes each string it receives, unchanged, to the wrapped onOpenProfile callback.
 */
package com.solnerix.app.presentation.chat.screen

internal class OpenProfileHandler(
    private val onOpenProfile: (String) -> Unit,
) : (String) -> Unit {

    override fun invoke(it: String) {
        onOpenProfile.invoke(it)
    }
}
