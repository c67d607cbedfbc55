/*
 * Dismisses the suspension notice and starts a ban appeal draft for the suspended username, stored
 * in the shared Moderation state.
 */
package com.solnerix.app

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.AppealDraft
import com.solnerix.app.data.session.Moderation

internal class SolneRixNavHost14Ban(
    private val suspendedNotice: MutableState<String?>,
    private val suspendedUsername: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        suspendedNotice.value = null
        Moderation.appealDraft.value = AppealDraft("ban", suspendedUsername.value)
    }
}
