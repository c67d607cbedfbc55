/*
 * A no-argument action whose body is empty, so invoking it does nothing.
 */
package com.solnerix.app.presentation.auth.screen

object RegisterScreenNoOp2 : () -> Unit {
    override fun invoke() {}

}
