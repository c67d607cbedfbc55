/*
 * Draws three mastery rows from progress-store counts: letters learned, tajweed lessons done and
 * reading scores.
 */
package com.solnerix.app.presentation.arena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore

// Approximate mastery derived from existing progress.

internal class ArenaProfileMasteryContent(private val store: LearnProgressStore) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The letters fraction is learned letters over 29, and it has no cap.
        MasteryRow("Arabic Beginner", store.lettersLearned().size / 29f)
        val tj = store.lessonsDone().count { it.startsWith("tajweed_") }.toFloat() / ArabicCurriculum.tajweed.size
        MasteryRow("Tajweed Beginner", tj)
        // This fraction is capped at 1f, so 7 reading scores give 0.5 and 14 or more give full.
        MasteryRow("Quran Reading Starter", minOf(1f, store.scoreCount("reading") / 14f))
    }
}
