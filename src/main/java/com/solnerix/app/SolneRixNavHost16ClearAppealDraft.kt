/*
 * Discards any pending appeal draft by setting the shared draft to null.
 */
package com.solnerix.app

import com.solnerix.app.data.session.Moderation

internal object SolneRixNavHost16ClearAppealDraft : Function0<Unit> {
    override fun invoke() {
        Moderation.appealDraft.value = null
    }
}
