package com.solnerix.app.presentation.games.iqarena

/** (emoji, label) for a round's rotating category. */
internal class KnowledgeTournamentCategoryPair(
    private val catOf: (Int) -> Cat,
) : (Int) -> Pair<String, String> {
    /**
     * catOf runs twice per index, so it must return the same Cat each time.
     */
    override fun invoke(i: Int): Pair<String, String> {
        return catOf(i).emoji to catOf(i).label
    }
}
