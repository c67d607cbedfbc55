/*
 * Wraps onAdmin as a no-argument action that always passes true.
 */
package com.solnerix.app.presentation.chat.screen

internal class SetAdminTrueAction(private val onAdmin: Function1<Boolean, Unit>) : () -> Unit {
    override fun invoke(): Unit {
        this.onAdmin.invoke(true)
    }
}
