package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState

// Keeps the title to at most 15 words; longer input is cut and rejoined with single spaces.
internal class StoryTitleInputFilter(
    private val titleInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(newVal: String) {
        val trimmed = newVal.trim()
        val words = trimmed.split("\\s+".toRegex()).filter { it.isNotBlank() }
        // Up to 15 words, newVal is kept as typed, with its spacing unchanged. Blank input counts
        // as zero words.
        titleInput.value = if (words.size <= 15) newVal else words.take(15).joinToString(" ")
    }
}
