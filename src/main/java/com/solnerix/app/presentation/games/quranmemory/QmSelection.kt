package com.solnerix.app.presentation.games.quranmemory

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shared picker selection of surah and ayah range.
 */
@Singleton
class QmSelection @Inject constructor() {
    /**
     * One singleton instance, so these values persist across injections until overwritten.
     */
    var surah: Int = 1
    var range: IntRange? = null
}
