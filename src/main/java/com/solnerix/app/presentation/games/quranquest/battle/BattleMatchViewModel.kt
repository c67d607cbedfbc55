package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.solnerix.app.presentation.games.livequiz.QuizTournamentRepository
import com.solnerix.app.presentation.games.quranquest.QuestStore
import javax.inject.Inject

/**
 * Drives the head-to-head match screen. Owns the [BattleEngine]; the screen observes it.
 * For online duels, answers and finished rounds go through [BattleRepository] and the result
 * is applied through it. For the bot it plays in-process. Rewards are shown at once and
 * updated when the online result lands.
 */
class BattleMatchViewModel @Inject constructor(
    val repo: BattleRepository,
    private val quest: QuestStore,
    private val tours: QuizTournamentRepository,
) : ViewModel() {

    var rewards by mutableStateOf<BattleRewards?>(null); private set

    private val bot = BattleLaunch.bot
    private val room0 = repo.room.value
    /**
     * Online only when no bot was launched and a room exists. A bot launch always plays locally,
     * even if a room is still open.
     */
    val online = bot == null && room0 != null
    val role = repo.match?.role ?: "host"
    /** Set when this room is a tournament match. */
    val tour: TourMatch? = BattleLaunch.tournament
        ?.takeIf { online && it.roomId == room0?.id }
    /** Coins this room staked (0 if tournament / bot). */
    val stake = if (!online || tour != null) 0 else room0?.stake ?: 0

    val engine: BattleEngine? = run {
        val me = repo.myPlayer()
        when {
            bot != null -> {
                val botSeed = BattleLaunch.botSeed
                val plan = planFor(BattleLaunch.game, botSeed, BattleLaunch.cat)
                // Bot matches get no-op callbacks, so answers and finished rounds never reach the
                // repository.
                BattleEngine(plan, me, bot.first, BotBrain(plan, bot.second, botSeed), { }, { })
            }
            // Both seats build the plan from the room's seed. A missing seat falls back to this
            // player or a placeholder opponent.
            room0 != null -> BattleEngine(
                planFor(room0.game, room0.seed, room0.cat),
                room0.player(role) ?: me,
                room0.player(otherRole(role)) ?: BPlayer(username = "Opponent"),
                null, { repo.send(it) }, { repo.roundDone(it) })
            else -> null
        }
    }

    init {
        // Stake the bet when the match begins. settle() pays it out.
        val match = repo.match
        // The escrow check debits the stake only once per match, even if this view model is
        // created again for the same match.
        if (engine != null && stake > 0 && match != null && match.escrow == 0) {
            quest.addCoins(-stake)
            match.escrow = stake
        }
    }

    fun settle() {
        val en = engine ?: return
        // Non-null rewards mean this match was already settled, so repeat calls pay nothing.
        if (rewards != null) return
        if (online) repo.match?.settled = true
        val outcome = en.outcome()
        val (baseXp, baseCoins) = when {
            !online -> when (outcome) { 1 -> 120 to 20; 0 -> 60 to 10; else -> 30 to 5 }
            outcome > 0 -> 300 to 120      // win
            outcome == 0 -> 150 to 50   // draw
            else -> 80 to 20         // loss
        }
        quest.addXp(baseXp); quest.addCoins(baseCoins)

        // Escrowed stake: a win pays it back doubled, a loss keeps it.
        val escrow = repo.match?.escrow ?: 0
        // A win gives +escrow, a draw 0 and a loss -escrow. With escrow 50 the credit below is
        // 100, 50 or 0.
        val staked = if (escrow != 0) (if (outcome > 0) escrow else if (outcome == 0) 0 else -escrow) else 0
        if (escrow > 0) { quest.addCoins(escrow + staked); repo.match?.escrow = 0 }  // draw → refund

        // TOURNAMENT: a win advances; the loser is eliminated.
        val t = tour
        if (t != null) {
            // On a draw the host advances.
            val pass = if (outcome > 0) en.me.username else if (outcome < 0) en.opponent.username else t.hostName
            val msg = if (pass == en.me.username)
                "You go through to the next round." + if (outcome == 0) " (Draw — the tie-break went your way.)" else ""
            else "You're out of the tournament."
            rewards = BattleRewards(outcome, 0, baseXp, baseCoins, 0, 0, false, 0, msg)
            repo.inBackground { tours.report(t.tid, t.key, pass); repo.finishRoom() }
            return
        }

        rewards = BattleRewards(outcome, 0, baseXp, baseCoins, 0, 0, online, staked)
        if (online) repo.inBackground {
            val res = repo.applyResult(outcome)
            val streak = repo.me.value?.streak ?: 0
            // The streak is read after applyResult. A win on streak 3, 6, 9 and so on adds 100
            // coins.
            val streakBonus = if (outcome > 0 && streak > 0 && streak % 3 == 0) 100 else 0
            if (streakBonus > 0) quest.addCoins(streakBonus)
            rewards = BattleRewards(outcome, res, baseXp, baseCoins + streakBonus, streak, streakBonus, true, staked)
            repo.finishRoom()
        }
    }

    /** User left mid-match → their opponent wins on time. A staked forfeit forfeits the bet (no refund). */
    fun forfeit() {
        val en = engine
        // Offline, already-settled or finished matches only close the room, with no penalty.
        if (!online || rewards != null || en == null || en.phase == com.solnerix.app.presentation.games.quranquest.battle.BPhase.FINISHED) {
            if (online) repo.close(); return
        }
        val t = tour
        // Quitting forfeits any stake.
        repo.match?.escrow = 0
        if (t != null) repo.inBackground { tours.report(t.tid, t.key, en.opponent.username) }  // they advance
        else repo.inBackground { repo.applyResult(-1) }                        // you lose on time
        repo.leave()
    }
}
