/*
 * Runs one knowledge cup. start creates a seeded cup and puts its round categories in the shared
 * holder, and finish must follow each played round to submit the result and pay rewards. Both
 * methods bump tick so that observers of the Compose state can refresh.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.presentation.games.arabicworld.AlphabetCup
import com.solnerix.app.presentation.games.arabicworld.GameResult
import javax.inject.Inject

class KnowledgeCupViewModel @Inject constructor(
    val store: IqStore,
    val holder: KnowledgeCupHolder,
    private val session: UserSession
) : ViewModel() {
    var playing by mutableStateOf(false)
    var last by mutableStateOf<Pair<Int, Int>?>(null); private set
    var tick by mutableIntStateOf(0); private set

    fun start() {
        val u = session.currentUser.value
        val name = if (u != null) u.firstName.ifBlank { u.username } ?: "You" else "You"
        // The starting rating grows by 40 per store level from 800, so level 3 gives 920.
        holder.cup = AlphabetCup(System.nanoTime(), name, store.level * 40 + 800)
        // Four of the six categories are shuffled in, RECALL is added, and the list is reshuffled,
        // so RECALL appears exactly once at a random round.
        val order = listOf(Cat.ISLAMIC, Cat.SCIENCE, Cat.LOGIC, Cat.ARABIC, Cat.ASTRONOMY, Cat.FOCUS).shuffled().take(4) + Cat.RECALL
        holder.cats = order.shuffled()
        last = null; tick++
    }

    fun finish(r: GameResult) {
        val cup = holder.cup ?: return
        // Rounds past the end of the category list are recorded under LOGIC.
        val cat = holder.cats.getOrElse(cup.roundIndex) { Cat.LOGIC }
        // Read before submit, so the lines below use the match as it stood before this result.
        val m = cup.myMatch()
        cup.submit(r.rating)
        // The second value is the opponent's score: scoreB when the player is side a, otherwise
        // scoreA, or 0 when there is no match.
        last = r.rating to (m?.let { if (it.a.me) it.scoreB else it.scoreA } ?: 0)
        store.record(cat, r)
        // A rating of 1000 earns 40 + 50 = 90 XP.
        store.addXp(40 + r.rating / 20)
        if (m?.winner?.me == true) store.addCoins(30)
        if (cup.champion?.me == true) { store.bump("cups"); store.addCoins(300); store.addXp(500) }
        playing = false; tick++
    }
}
