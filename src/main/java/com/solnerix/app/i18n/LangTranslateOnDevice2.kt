/*
 * Moves the pack's download entry into the Model phase.
 */
package com.solnerix.app.i18n

private class LangTranslateOnDevice2(private val pack: Lang.Pack) {
    suspend operator fun invoke() {
        Lang.updateDownload(pack.code) { it.copy(phase = Lang.Phase.Model) }
    }
}
