package com.solnerix.app.i18n

import com.solnerix.app.i18n.Lang.keepCurrentFresh
import com.solnerix.app.i18n.Lang.refreshNow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// One delayed re-fetch, then keepCurrentFresh on the main thread.
internal suspend fun delayedRefresh() {
    delay(4000)
    refreshNow()
    // Skipped if refreshNow throws; runs only after the re-fetch completes.
    withContext(Dispatchers.Main) { keepCurrentFresh() }
}
