/*
 * Returns a handler that passes go a route built from the ayah's surah and ayah numbers.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicCurriculum

internal fun openAiSurahAction(ayah: ArabicCurriculum.Ayah): () -> Unit {
    return { go("ai_surah/${ayah.surahNumber}?ayah=${ayah.number}") }
}
