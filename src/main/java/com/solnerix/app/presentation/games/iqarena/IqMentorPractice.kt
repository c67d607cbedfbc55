package com.solnerix.app.presentation.games.iqarena

/** Mentor → the practice route for a category. */
internal class IqMentorPractice(private val c: Cat) : () -> Unit {
    /**
     * Uses the same route as IqLabPractice for the same category.
     */
    override fun invoke() {
        go(practiceRoute(c))
    }
}
