/*
 * Reports translation progress as the received and total counts on the pack's download entry.
 */
package com.solnerix.app.i18n

private class LangTranslateOnDevice3(private val pack: Lang.Pack) {
    suspend operator fun invoke(done: Int, total: Int) {
        Lang.updateDownload(pack.code) {
            // total is clamped to at least 1, e.g. 0 is stored as 1.
            it.copy(phase = Lang.Phase.Translating, received = done.toLong(), total = total.toLong().coerceAtLeast(1))
        }
    }
}
