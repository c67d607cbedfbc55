package com.solnerix.app.presentation.games.arabicworld

internal class AwTeacherPlanAction(private val plan: CoachPlan) : () -> Unit {
    override fun invoke() {
        // If there are no weak letters, joinToString gives an empty string and the beginner text
        // is used instead.
        val weak = plan.weak.joinToString(", ") { "${it.first.char} ${it.first.name} (${it.second}%)" }
            .ifBlank { "none yet — I'm a beginner" }
        // The skill with the highest count; the first one wins on a tie
        val weakSkill = plan.counts.maxBy { it.value }.key.label
        askTeacher("Make me a 10-minute Arabic alphabet practice plan. Weak letters: $weak. Weakest skill: $weakSkill.")
    }
}
