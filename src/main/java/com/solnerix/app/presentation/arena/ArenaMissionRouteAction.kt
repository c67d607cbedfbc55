/*
 * Calls go with the given mission's route each time it is invoked.
 */
package com.solnerix.app.presentation.arena

internal class ArenaMissionRouteAction(private val mission: Mission) : () -> Unit {
    override fun invoke() {
        go(mission.route)
    }
}
