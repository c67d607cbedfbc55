/*
 * Callback object that, when invoked, passes "learn_quiz/assessment" to go.
 */
package com.solnerix.app.presentation.learn

internal object LearnAssessmentAction : () -> Unit {
    override fun invoke() {
        go("learn_quiz/assessment")
    }
}
