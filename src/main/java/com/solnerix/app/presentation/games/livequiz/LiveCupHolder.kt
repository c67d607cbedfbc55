package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.arabicworld.AlphabetCup

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the live quiz session: the alphabet cup, the entry amount,
 * whether the payout was made ([paidOut]) and the picked categories.
 */
@Singleton
class LiveCupHolder @Inject constructor() {
    /**
     * There is one shared instance, so these fields keep their values between screens until a
     * caller overwrites them.
     */
    var cup: AlphabetCup? = null
    var entry: Int = 0
    var paidOut: Boolean = false
    var cats: List<QuizCat> = emptyList()
}
