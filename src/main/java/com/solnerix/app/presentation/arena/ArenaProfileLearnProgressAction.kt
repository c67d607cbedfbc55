/*
 * Calls go with the fixed learn_progress key on each invocation.
 */
package com.solnerix.app.presentation.arena

internal object ArenaProfileLearnProgressAction : () -> Unit {
    override fun invoke() {
        go("learn_progress")
    }
}
