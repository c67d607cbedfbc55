/*
 * Asks the teacher for a short practice plan, naming the plan's weakest letters with their
 * percentages.
 */
package com.solnerix.app.presentation.games.arabicworld

internal class AskTeacherAction(private val plan: CoachPlan) : () -> Unit {
    override fun invoke() {
        askTeacher(
            "I'm learning the Arabic alphabet. My weakest letters are " +
                plan.weak.joinToString(", ") { "${it.first.char} (${it.first.name}, ${it.second}%)" } +
                ". Give me a short, friendly practice plan and tips to tell them apart."
        )
    }
}
