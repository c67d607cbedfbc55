/*
 * Wraps the store's progress summary in a fixed request for a seven-day study plan and hands that
 * prompt to openTutor.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.LearnProgressStore

internal class TutorRequestAction(private val store: LearnProgressStore) {
    operator fun invoke() {
        val summary = store.summary()
        val prompt =
            "Here is my Arabic & Quran learning progress: $summary " +
            "Make me a personal study plan for the next 7 days (10–15 minutes a day) " +
            "focused on my weak areas, day by day. Answer in Bengali."
        openTutor(prompt)
    }
}
