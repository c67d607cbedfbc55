/*
 * Calls the dismiss callback and then runs the action, whatever error is passed.
 */
package com.solnerix.app.presentation.profile.screen

private class ShareSheetCompletion(private val onDismiss: () -> Unit, private val action: () -> Unit) : (Throwable?) -> Unit {
    override fun invoke(err: Throwable?) { onDismiss(); action() }
}
