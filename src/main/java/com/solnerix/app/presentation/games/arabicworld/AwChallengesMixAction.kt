/*
 * Singleton no-argument callback that calls go with the string "aw_mix".
 */
package com.solnerix.app.presentation.games.arabicworld

internal object AwChallengesMixAction : () -> Unit {
    override fun invoke() {
        go("aw_mix")
    }
}
