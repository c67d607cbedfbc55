/*
 * Shared singleton zero-argument callback that does nothing when invoked.
 */
package com.solnerix.app.presentation.chat.screen

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
