/*
 * Calls go with the fixed learn key each time it is invoked.
 */
package com.solnerix.app.presentation.arena

internal object ArenaSectionLearnAction : () -> Unit {
    override fun invoke() {
        go("learn")
    }
}
