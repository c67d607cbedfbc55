/*
 * Opens the ai_tutor catalog entry. The !! throws if byId returns null.
 */
package com.solnerix.app.presentation.arena

import com.solnerix.app.data.arena.ArenaCatalog

internal object ArenaFilteredAiTutorAction : () -> Unit {
    override fun invoke() {
        open(ArenaCatalog.byId("ai_tutor")!!)
    }
}
