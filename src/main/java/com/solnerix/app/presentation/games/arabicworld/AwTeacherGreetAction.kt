/*
 * Builds a greeting prompt that embeds the store's learned count out of 28 letters and passes it
 * to askTeacher.
 */
package com.solnerix.app.presentation.games.arabicworld

internal class AwTeacherGreetAction(private val s: AwStore) : () -> Unit {
    override fun invoke() {
        askTeacher(
            "Marhaban! I'm learning Arabic in Arabic World. I know ${s.learnedCount} of 28 " +
                "letters. Teach me something new at my level, then quiz me with one question."
        )
    }
}
