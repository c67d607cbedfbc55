/*
 * Zero-argument callback that returns at once without reading or changing any state.
 */
package com.solnerix.app.presentation.profile.screen

internal object ProfileScreenNoOpFirst : () -> Unit {
    override fun invoke() {
    }
}
