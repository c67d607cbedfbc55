/*
 * Wraps a dismiss callback as a plain no-argument function object.
 */
package com.solnerix.app.presentation.chat.component

private class DismissAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() = onDismiss()
}
