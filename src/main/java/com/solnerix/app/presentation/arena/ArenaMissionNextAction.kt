/*
 * Goes to the next mission's route. A null mission does nothing.
 */
package com.solnerix.app.presentation.arena

internal class ArenaMissionNextAction(private val next: Mission?) : () -> Unit {
    override fun invoke() {
        next?.let { m -> go(m.route) }
    }
}
