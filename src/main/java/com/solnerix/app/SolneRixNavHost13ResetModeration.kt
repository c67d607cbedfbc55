/*
 * Dismisses the moderation notice and turns it into an appeal draft, typed by the pending appeal
 * kind and carrying the current username.
 */
package com.solnerix.app

import com.solnerix.app.data.session.AppealDraft
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.presentation.search.screen.SessionAccessorViewModel

internal class SolneRixNavHost13ResetModeration(
    private val sessionAccessor: SessionAccessorViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // Read before it is cleared below; null falls back to warning.
        val appealType = Moderation.noticeAppeal ?: "warning"
        Moderation.notice.value = null
        Moderation.noticeAppeal = null
        Moderation.appealDraft.value = AppealDraft(appealType, sessionAccessor.userSession.currentUser.value?.username.orEmpty())
    }
}
