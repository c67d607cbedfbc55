/*
 * Applies a transform to one code's download entry by publishing a new downloads map.
 */
package com.solnerix.app.i18n

private class LangUpdateDownload2(
    private val code: String,
    private val f: (Lang.Download) -> Lang.Download
) {
    operator fun invoke() {
        // A code with no entry is skipped, and no entry is created.
        val cur = Lang.downloads[code] ?: return
        Lang.downloads = Lang.downloads + (code to f(cur))
    }
}
