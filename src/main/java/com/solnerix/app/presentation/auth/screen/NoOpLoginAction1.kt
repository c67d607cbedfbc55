/*
 * Stateless singleton () -> Unit whose invoke does nothing; one instance serves every caller.
 */
package com.solnerix.app.presentation.auth.screen

object NoOpLoginAction1 : () -> Unit {
    override fun invoke() {
    }
}
