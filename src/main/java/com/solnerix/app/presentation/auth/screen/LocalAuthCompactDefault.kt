/*
 * A Boolean provider that always returns false.
 */
package com.solnerix.app.presentation.auth.screen

object LocalAuthCompactDefault : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }

}
