/*
 * Keeps one cup and its per-round category list in an injected singleton, so the view model's
 * start and finish work on the same state.
 */
package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.presentation.games.arabicworld.AlphabetCup
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KnowledgeCupHolder @Inject constructor() {
    var cup: AlphabetCup? = null
    var cats: List<Cat> = emptyList()
}
