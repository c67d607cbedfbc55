package com.solnerix.app.presentation.games.iqarena

/** Opens the practice route for a category. */
internal class IqLabPractice(private val c: Cat) : () -> Unit {

    /**
     * The route comes from practiceRoute for the given category.
     */
    override fun invoke() { go(practiceRoute(c)) }
}
