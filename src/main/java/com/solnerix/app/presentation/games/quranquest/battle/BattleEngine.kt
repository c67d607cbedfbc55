package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.random.Random

/**
 * The living match: a pure state machine, driven by the screen owner's frame loop.
 * It knows nothing about networking — it reports each player's answers through
 * [onAnswer] and receives the opponent via [setOpponent], so offline and live
 * matches run the exact same rules.
 *
 * Two timing models:
 *  • TIMED rounds — each item runs on its own clock; a question unanswered when the
 *    clock expires is a miss.
 *  • LIGHTNING — one shared clock for the whole round; answers come instantly,
 *    back to back. After 20 seconds the round enters double time.
 */
class BattleEngine(
    val plan: List<BRound>,
    val me: BPlayer,
    val opponent: BPlayer,
    private val bot: BotBrain?,
    private val onAnswer: (Ans) -> Unit,
    private val onRoundDone: (Int) -> Unit,
) {
    companion object {
        const val MEMORY_SHOW = 5f       // seconds the memory card is visible
    }

    // ───────────────────────────── state ─────────────────────────────
    var phase by mutableStateOf(BPhase.INTRO); private set
    var roundIndex by mutableIntStateOf(0); private set
    var itemIndex by mutableIntStateOf(0); private set
    var phaseTime by mutableFloatStateOf(0f); private set
    var roundTime by mutableFloatStateOf(0f); private set
    var clock by mutableFloatStateOf(0f); private set   // total match time

    val mine = mutableStateListOf<Ans>()
    var theirs by mutableStateOf<List<Ans>>(emptyList()); private set
    /** Highest round the opponent has fully reported (live matches). */
    private var theirRoundOnline = -1
    var opponentLeft by mutableStateOf(false); private set

    // round-local interaction state
    var reading by mutableStateOf(false); private set
    var picked by mutableStateOf<Int?>(null); private set
    var lastOk by mutableStateOf<Boolean?>(null); private set
    val placed = mutableStateListOf<String>()
    var pool by mutableStateOf<List<String>>(emptyList()); private set
    val wrongTaps = mutableStateListOf<Int>()
    var wrongCount by mutableIntStateOf(0); private set
    var combo by mutableIntStateOf(0); private set

    // ───────────────────────────── derived ─────────────────────────────
    val round get() = plan[roundIndex.coerceIn(0, plan.lastIndex)]
    /**
     * The modulo keeps this readable when Lightning has pushed itemIndex past the last item.
     */
    val item get() = round.items[itemIndex % round.items.size]
    val isLightning get() = round.type == RoundType.LIGHTNING
    val memoryCardShowing get() = round.type == RoundType.MEMORY && phase == BPhase.PLAY && phaseTime < MEMORY_SHOW
    /** The clock that runs out, for the current item/round. */
    val timeLimit: Float get() = when {
        reading -> (round.passage?.readSeconds ?: 30).toFloat()
        isLightning -> round.seconds.toFloat()
        else -> round.seconds + if (round.type == RoundType.MEMORY) MEMORY_SHOW else 0f
    }
    /**
     * A 60 s Lightning round at roundTime 45 leaves 15 s; a 10 s memory round has limit 15, so
     * phaseTime 7 leaves 8.
     */
    val timeLeft: Float get() = (if (isLightning) round.seconds - roundTime else timeLimit - phaseTime)
        .coerceAtLeast(0f)
    val doubleTime get() = isLightning && roundTime >= 20f

    // ───────────────────────────── setup / feed ─────────────────────────────
    /** Live matches call this as the opponent's answers arrive. */
    fun setOpponent(answers: List<Ans>, roundDone: Int, left: Boolean) {
        // With a bot, theirs is rebuilt from bot.answers every tick, so only the leave flag is
        // taken from here.
        if (bot == null) {
            theirs = answers
            theirRoundOnline = roundDone
        }
        // Leaving ends the match at once, and outcome() then counts it as my win.
        if (left && !opponentLeft) {
            opponentLeft = true
            if (phase != BPhase.FINISHED) phase = BPhase.FINISHED
        }
    }

    private fun theirRound(): Int = if (bot != null) roundIndex else theirRoundOnline

    /** Each tick, reveal bot answers that have "happened" by now. */
    private fun revealBot() {
        bot ?: return
        val r = roundIndex
        // Milliseconds since answering began on this item; memory rounds exclude the card time,
        // and -1 while reading keeps every current-item bot answer hidden.
        val now: Long = when {
            reading -> -1L
            else -> ((phaseTime - if (round.type == RoundType.MEMORY) MEMORY_SHOW else 0f) * 1000).toLong()
        }
        theirs = bot.answers.filter { a ->
            when {
                a.r < r -> true
                a.r > r -> false
                phase == BPhase.ROUND_WAIT || phase == BPhase.ROUND_RESULT || phase == BPhase.FINISHED -> true
                isLightning -> a.t <= roundTime
                else -> when {
                    // On the current item, a bot answer appears once its ms has elapsed during
                    // PLAY, or at FEEDBACK; misses (ms < 0) therefore surface only at FEEDBACK.
                    a.i < itemIndex -> true
                    a.i > itemIndex -> false
                    else -> phase == BPhase.FEEDBACK || (a.ms in 0..now && phase == BPhase.PLAY) || a.ms < 0 && phase == BPhase.FEEDBACK
                }
            }
        }
    }

    fun myScore(): Int = plan.sumOf { BattleScoring.round(it, mine, theirs) }
    fun theirScore(): Int = plan.sumOf { BattleScoring.round(it, theirs, mine) }

    fun roundScores(r: BRound): Pair<Int, Int> =
        BattleScoring.round(r, mine, theirs) to BattleScoring.round(r, theirs, mine)

    /** 1 me, 0 tie, -1 opponent; null while the round isn't settled yet. */
    fun roundWinner(i: Int): Int? {
        // A round has a winner only once it is past, or is current and in ROUND_RESULT or
        // FINISHED.
        if (i > roundIndex || (i == roundIndex && phase != BPhase.ROUND_RESULT && phase != BPhase.FINISHED)) return null
        val (m, t) = roundScores(plan[i])
        return m.compareTo(t).coerceIn(-1, 1)
    }

    /** Final outcome: 1 I won, 0 draw, -1 opponent won. */
    fun outcome(): Int = if (opponentLeft) 1 else myScore().compareTo(theirScore()).coerceIn(-1, 1)

    // ───────────────────────────── actions ─────────────────────────────
    fun theirCurrent(): Ans? =
        theirs.lastOrNull { it.r == roundIndex && (isLightning || it.i == itemIndex) }

    /** Multiple-choice tap. */
    fun pick(i: Int) {
        if (phase != BPhase.PLAY || reading || memoryCardShowing) return
        if (picked != null && !isLightning) return   // already answered this item
        val item = item
        when (round.type) {
            RoundType.WORD_HUNT -> {
                if (i in wrongTaps) return
                if (i == item.answer) { picked = i; finish(true) }
                else { wrongTaps.add(i); wrongCount++ }
            }
            else -> { picked = i; finish(i == item.answer) }
        }
    }

    /** Puzzle piece tap. */
    fun tapPiece(piece: String) {
        val order = item.order ?: return
        if (phase != BPhase.PLAY || placed.count { it == piece } >= order.count { it == piece }) return
        // Pieces must be placed in exact order; a wrong piece only adds to wrongCount.
        if (order[placed.size] == piece) {
            placed.add(piece)
            if (placed.size == order.size) finish(true)
        } else wrongCount++
    }

    private fun finish(ok: Boolean) {
        // Lightning items share one clock, so elapsed time is measured from itemStart; memory
        // rounds subtract the card's 5 s.
        val e = if (isLightning) phaseTime - itemStart else phaseTime - if (round.type == RoundType.MEMORY) MEMORY_SHOW else 0f
        // At least 1 ms, so a real answer is never confused with the -1L recorded for an untouched
        // miss.
        val ans = Ans(roundIndex, itemIndex, ok, (e * 1000).toLong().coerceAtLeast(1), wrongCount, roundTime)
        mine.add(ans)
        onAnswer(ans)
        lastOk = ok
        combo = if (ok) combo + 1 else 0
        if (isLightning) {
            // Lightning skips FEEDBACK; itemIndex may reach items.size here, and tick then ends
            // the round.
            itemIndex++; prepareItem(); itemStart = phaseTime
            flash = 0.35f
        } else go(BPhase.FEEDBACK)
    }

    private var itemStart = 0f

    private fun timeout() {
        // recorded as a miss; word-hunt and puzzle items with wrong taps report the full time limit
        val missed = when (round.type) {
            RoundType.WORD_HUNT, RoundType.PUZZLE -> Ans(roundIndex, itemIndex, false,
                if (wrongCount > 0) (timeLimit * 1000).toLong() else -1L, wrongCount)
            else -> Ans(roundIndex, itemIndex, false, -1L)
        }
        mine.add(missed); onAnswer(missed)
        // Null, not false, marks a timeout rather than a wrong pick.
        lastOk = null; combo = 0
        go(BPhase.FEEDBACK)
    }

    // global feedback for Lightning flashes
    var flash by mutableFloatStateOf(0f); private set

    private fun prepareItem() {
        picked = null; placed.clear(); wrongTaps.clear(); wrongCount = 0
        // Lightning keeps the previous result visible alongside the flash.
        if (!isLightning) lastOk = null
        pool = item.order?.let { o ->
            val s = o.shuffled(Random(roundIndex * 31 + itemIndex))
            // A shuffle that happens to return the solved order is reversed, so a multi-piece
            // puzzle never starts already solved.
            if (s == o && s.size > 1) s.reversed() else s
        } ?: emptyList()
    }

    private fun go(p: BPhase) { phase = p; phaseTime = 0f }

    // ───────────────────────────── clock ─────────────────────────────
    /** Advance one frame. The Lightning clock runs only while the player answers. */
    fun tick(dtIn: Float) {
        // Caps one step at 0.1 s so a long frame gap cannot skip past timeouts or phase ends in a
        // single tick; negative deltas are ignored.
        val dt = dtIn.coerceIn(0f, 0.1f)
        clock += dt
        phaseTime += dt
        if (flash > 0f) flash = (flash - dt).coerceAtLeast(0f)
        revealBot()
        when (phase) {
            BPhase.INTRO -> if (phaseTime > 4.2f) startRound(0)
            BPhase.ROUND_INTRO -> if (phaseTime > if (round.mystery) 3.6f else 2.6f) {
                // Resetting here keeps the intro out of the Lightning clock and item timing.
                go(BPhase.PLAY); roundTime = 0f; itemStart = 0f
                reading = round.type == RoundType.RECALL && round.passage != null
            }
            BPhase.PLAY -> when {
                reading -> if (phaseTime >= timeLimit) doneReading()
                isLightning -> {
                    roundTime += dt
                    if (roundTime >= round.seconds || itemIndex >= round.items.size) endRound()
                }
                else -> if (phaseTime >= timeLimit) timeout()
            }
            BPhase.FEEDBACK -> if (phaseTime > 1.6f) {
                if (itemIndex + 1 < round.items.size) {
                    itemIndex++; prepareItem(); go(BPhase.PLAY)
                } else endRound()
            }
            // Waits for the opponent to report this round, but at most 25 s so a stalled opponent
            // cannot freeze the match.
            BPhase.ROUND_WAIT -> if (theirRound() >= roundIndex || opponentLeft || phaseTime > 25f)
                go(BPhase.ROUND_RESULT)
            BPhase.ROUND_RESULT -> if (phaseTime > 3.8f) {
                if (roundIndex + 1 < plan.size) startRound(roundIndex + 1) else go(BPhase.FINISHED)
            }
            else -> Unit
        }
    }

    /**
     * Restarting phaseTime makes the item clock begin only after reading.
     */
    fun doneReading() { if (reading) { reading = false; phaseTime = 0f } }

    private fun startRound(i: Int) {
        roundIndex = i; itemIndex = 0; roundTime = 0f; combo = 0
        prepareItem()
        go(BPhase.ROUND_INTRO)
    }

    private fun endRound() {
        onRoundDone(roundIndex)
        go(BPhase.ROUND_WAIT)
    }
}
