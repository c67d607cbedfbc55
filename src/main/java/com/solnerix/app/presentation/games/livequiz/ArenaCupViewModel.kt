package com.solnerix.app.presentation.games.livequiz

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.arabicworld.AlphabetCup
import com.solnerix.app.presentation.games.arabicworld.GameResult
import com.solnerix.app.presentation.games.iqarena.KQ
import com.solnerix.app.presentation.games.quranquest.Difficulty

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Arena Cup — single-elimination knockout rounds ending in a final. Pay
 * the [entry] (0 = free), keep winning to stay in, and you're paid as you go:
 *   • every win  → winPay(entry) coins (20 for a free cup)
 *   • semi-final → your entry back
 *   • final      → a prize
 *   • champion   → the big prize
 * Each new cup reshuffles the categories.
 */
@HiltViewModel
class ArenaCupViewModel @Inject constructor(
    val holder: LiveCupHolder,
    private val wallet: LearnProgressStore,
    private val tours: QuizTournamentRepository,
    private val session: com.solnerix.app.data.session.UserSession,
) : ViewModel() {

    var playing by mutableStateOf(false)
    var last by mutableStateOf<Pair<Int, Int>?>(null)
        private set
    var tick by mutableIntStateOf(0)
        private set
    var entry by mutableIntStateOf(holder.entry)
    var error by mutableStateOf<String?>(null)
    var note by mutableStateOf<String?>(null)
        private set

    val coins: Int get() = wallet.coins

    /** Coins for each individual round won — scales with the entry:
     *  a free cup pays 20; a 100-coin cup pays 50; a 500-coin cup pays 250. */
    fun winPay(e: Int): Int = maxOf(20, e / 2)

    fun start() {
        // Checked before anything changes, so a short wallet leaves the current cup and holder
        // untouched.
        if (entry > wallet.coins) {
            error = "The entry fee is $entry coins — you have ${wallet.coins}."
            return
        }
        error = null
        note = null
        if (entry > 0) wallet.addCoins(-entry) // pay the entry upfront; rounds pay back
        // Your name (real name if set, else username) — what you enter the cup as.
        val myName: String = session.currentUser.value?.let {
            it.firstName.ifBlank { it.username }
        } ?: "You"
        // A new nanoTime seed gives each cup a different draw; strength grows 5 per recorded arena
        // win, e.g. 10 wins → 950.
        holder.cup = AlphabetCup(System.nanoTime(), myName, myRating = 900 + tours.stat("arena_wins") * 5) // each arena win makes you a little stronger
        holder.entry = entry
        // Cleared per cup so this cup's end prize can be paid exactly once.
        holder.paidOut = false
        // Fresh mix of categories per cup: up to 4 random categories (each needs
        // at least 8 questions) + a Mixed final.
        holder.cats = QuizCat.entries.drop(1).filter { LiveBank.count(it) >= 8 }.shuffled().take(4) + QuizCat.MIXED
        last = null
        tick++
    }

    /** Leave the current cup. */
    fun abandon() {
        holder.cup = null
        tick++
    }

    /** Build one cup round's questions. The categories are re-shuffled per cup (holder.cats);
     *  *difficulty drifts with the round*: warm-up Easy → pressure Medium → finals Hard. */
    fun questions(round: Int): List<KQ> {
        // Any round past the list plays Mixed.
        val cat = holder.cats.getOrElse(round) { QuizCat.MIXED }
        // Rounds 3+ take 10 questions, earlier ones 8; the second shuffle stops tier questions
        // from all coming first.
        val tier = when (round) {
            0 -> Difficulty.EASY
            1, 2 -> Difficulty.MEDIUM
            else -> Difficulty.HARD
        }
        // The round tier is promoted to the top, then padded with the rest (shuffled).
        return LiveBank.solo(cat).shuffled()
            .sortedBy { if (it.d == tier) 0 else 1 }
            .take(if (round >= 3) 10 else 8).shuffled().map { it.toKq() }
    }

    fun finish(r: GameResult) {
        val cup = holder.cup ?: return
        // Read before submit() so m is the match just played, not the next one.
        val m = cup.myMatch()
        // Also read before submit(): once you're out, submit() plays the AI bracket to the final.
        val round = cup.roundIndex
        cup.submit(r.rating)
        last = r.rating to (if (m != null) (if (m.a.me) m.scoreB else m.scoreA) else 0)

        // Rating 800 gives 70 XP.
        wallet.addXp(r.rating / 20 + 30)

        // Pay-as-you-go: each round win pays winPay(entry); the end-of-cup prize is paid once.
        val e = holder.entry
        val won = m?.winner?.me == true
        if (won) {
            wallet.addCoins(winPay(e))
            tours.bump("arena_wins") // a little more powerful after each win
        }
        // Champion is checked first, and finalist before semi-finalist, so exactly one end prize
        // is paid.
        if (!holder.paidOut) {
            when {
                cup.champion?.me == true -> {
                    wallet.addCoins(champPrize(e))
                    wallet.addXp(500)
                    tours.bump("arena_cups")
                    holder.paidOut = true
                    note = "🏆 CHAMPION! +${champPrize(e)} coins prize"
                }
                cup.eliminated && round >= 4 -> { wallet.addCoins(finalPrize(e)); holder.paidOut = true; note = "🥈 Finalist! +${finalPrize(e)} coins prize" }
                // A free cup has no entry to refund, so a semi-final exit falls to the plain
                // knock-out branch.
                cup.eliminated && e > 0 && round >= 3 -> { wallet.addCoins(e); holder.paidOut = true; note = "🥉 Semi-finalist — entry fee refunded (+$e)" }
                cup.eliminated -> { holder.paidOut = true; note = "Knocked out. Each win still paid +${winPay(e)} coins." }
                // Coins for this win were already added above; this only sets the note.
                won -> note = "Win! +${winPay(e)} coins"           // progress; reward paid per round
            }
        }
        playing = false
        tick++
    }

    /**
     * An entry of 100 pays 800.
     */
    fun champPrize(e: Int) = e * 6 + 200     // a big jump over the finalist prize
    /**
     * An entry of 100 pays 250.
     */
    fun finalPrize(e: Int) = e * 2 + 50      // final spot is worth more than a semi
}
