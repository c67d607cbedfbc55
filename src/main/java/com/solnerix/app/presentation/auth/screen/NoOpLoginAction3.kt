/*
 * Singleton () -> Unit that returns at once on invoke; it holds no state.
 */
package com.solnerix.app.presentation.auth.screen

object NoOpLoginAction3 : () -> Unit {
    override fun invoke() {
    }
}
