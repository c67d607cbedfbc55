/*
 * Suspending entry point that delegates straight to Lang's refreshNow.
 */
package com.solnerix.app.i18n

import com.solnerix.app.i18n.Lang.refreshNow

internal suspend fun refresh() { refreshNow() }
