package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicCurriculum

// Asks the tutor to explain the words missed while reading the ayah.
internal class ReadingLabTutorRequest(
    private val ayah: ArabicCurriculum.Ayah,
    private val missed: List<String>,
    private val surahState: androidx.compose.runtime.MutableState<String>,
) : () -> Unit {
    /**
     * Reads the surah label when invoked, not when constructed; with an empty missed list, the
     * trouble list is blank.
     */
    override fun invoke() = openTutor("I'm practising ${surahState.value} ayah ${ayah.number} (${ayah.arabic}). I had trouble reading: ${missed.joinToString(" ")}. Break these words down letter by letter with harakat and any tajweed rules in them. Answer in Bengali.")
}
