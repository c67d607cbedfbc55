/*
 * Invoking this object simply calls the supplied openHost function, nothing more.
 */
package com.solnerix.app.presentation.live

class OpenHostAction(private val openHost: () -> Unit) : () -> Unit {
    override fun invoke() {
        openHost()
    }
}
