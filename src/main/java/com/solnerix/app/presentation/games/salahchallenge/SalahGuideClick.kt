/*
 * A stateless () -> Unit that passes go the fixed string "salah_guide" on every call.
 */
package com.solnerix.app.presentation.games.salahchallenge

internal object SalahGuideClick : () -> Unit {
    override fun invoke() {
        go("salah_guide")
    }
}
