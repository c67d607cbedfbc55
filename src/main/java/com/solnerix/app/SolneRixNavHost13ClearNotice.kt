/*
 * Dismisses the global moderation notice by nulling its shared state.
 */
package com.solnerix.app

import com.solnerix.app.data.session.Moderation

internal object SolneRixNavHost13ClearNotice : Function0<Unit> {
    override fun invoke() {
        Moderation.notice.value = null
    }
}
