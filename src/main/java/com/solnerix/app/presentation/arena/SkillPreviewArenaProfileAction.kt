/*
 * Calls go with the fixed arena_profile key. The object holds no state.
 */
package com.solnerix.app.presentation.arena

internal object SkillPreviewArenaProfileAction : () -> Unit {
    override fun invoke() {
        go("arena_profile")
    }
}
