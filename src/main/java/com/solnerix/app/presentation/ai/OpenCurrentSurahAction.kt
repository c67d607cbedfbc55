/*
 * Opens the surah and ayah held by QuranAudio. An ayah below 1 is raised to 1, so ayah 0 opens
 * ayah 1.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.quran.QuranAudio

internal class OpenCurrentSurahAction(
    private val onOpen: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        onOpen(AiRoutes.surah(QuranAudio.surah, QuranAudio.ayah.coerceAtLeast(1)))
    }
}
