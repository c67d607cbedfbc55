/*
 * Stateless singleton () -> Unit with an empty invoke; every reference shares one instance.
 */
package com.solnerix.app.presentation.auth.screen

object NoOpLoginAction2 : () -> Unit {
    override fun invoke() {
    }
}
