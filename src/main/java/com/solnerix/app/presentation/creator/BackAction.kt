/*
 * Function object whose invocation simply runs the wrapped back callback.
 */
package com.solnerix.app.presentation.creator

internal class BackAction(private val onBack: () -> Unit) : () -> Unit {
    override fun invoke() = onBack()
}
