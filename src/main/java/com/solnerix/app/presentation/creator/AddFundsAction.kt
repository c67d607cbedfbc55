/*
 * Function object whose invocation simply runs the wrapped add-funds callback.
 */
package com.solnerix.app.presentation.creator

internal class AddFundsAction(private val addFunds: () -> Unit) : () -> Unit {
    override fun invoke() = addFunds()
}
