/*
 * Wraps a close lambda in a callable object that forwards each call.
 */
package com.solnerix.app

internal class CloseAction(
    private val close: () -> Unit,
) : () -> Unit {
    override fun invoke() = close()
}
