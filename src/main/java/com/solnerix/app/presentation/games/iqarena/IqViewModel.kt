package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.presentation.games.arabicworld.GameResult
import javax.inject.Inject
import kotlin.random.Random

/** Exposes the store and a recomposition tick that is bumped after each finished game. */
class IqViewModel @Inject constructor(val store: IqStore) : ViewModel() {
    /**
     * Store getters read SharedPreferences, not Compose state. UI that reads tick recomposes after
     * writes.
     */
    var tick by mutableIntStateOf(0)
        private set

    fun touch() { tick++ }

    fun addCoins(n: Int) { store.addCoins(n); touch() }

    /** A fresh question from a random knowledge category (not the cognitive games or recall). */
    fun nextQ(): KQ = CrossBanks.of(Cat.entries.filter { !it.cognitive && it != Cat.RECALL }.random(), Random.Default)

    /** Records a game result and awards XP and coins. */
    fun finish(cat: Cat, r: GameResult, bonusXp: Int = 0) {
        store.record(cat, r)
        // A rating of 800 with no bonus gives 20 + 40 = 60 XP. Coins equal the number of correct
        // answers.
        store.addXp(20 + r.rating / 20 + bonusXp)
        store.addCoins(r.correct)
        touch()
    }
}
