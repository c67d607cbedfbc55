package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.learn.ArabicLetter
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AwViewModel @Inject constructor(val store: AwStore) : ViewModel() {
    /** Bumped whenever progress changes so screens refresh their reads. */
    var tick by mutableIntStateOf(0); private set
    /**
     * tick is Compose state, so readers keyed on it recompose after store writes.
     */
    fun touch() { tick++ }

    /** Feed a per-skill result into progress. */
    fun answer(l: ArabicLetter?, s: Skill, ok: Boolean) {
        store.recordAnswer(l, s, ok)
        // Tracing answers also count toward today's "traces" mission, after the answer is
        // recorded.
        if (s == Skill.TRACING) store.bumpToday("traces")
    }

    /** Settle a finished arcade run: XP/coins + achievement collection. Returns newly earned. */
    fun reward(r: GameResult, game: String): List<AwAchievement> {
        // A score of 500 gives 40 XP, and each correct answer gives one coin.
        store.addXp(r.score / 25 + 20)
        store.addCoins(r.correct)
        store.saveBest("combo", r.bestCombo)
        store.saveBest("game_$game", r.score)
        touch()
        return store.collectAchievements()
    }

    /** Weighted pool of letters for the next question — weak letters show up more often. */
    fun weightedPool(): List<ArabicLetter> = store.practicePool.flatMap { l ->
        val w = 1 + (store.weakness(l) * 3).toInt()  // 1..4 copies
        // Copies are 1 + truncated weakness × 3. Mastery 0 gives 4 copies, 50 gives 2 and 100
        // gives 1.
        List(w) { l }
    }
}
