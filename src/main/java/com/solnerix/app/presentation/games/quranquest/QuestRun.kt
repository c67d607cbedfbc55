/*
 * Runs one quest as Compose snapshot state that the UI reads and drives through choose, tapPiece,
 * tick and next. prepare resets the per-question state and shuffles either the option slots or the
 * puzzle pool. Answers go through correct or wrong, which update the counters and report to
 * onAnswer. next advances only after a solve, ending after the last item or, for target quests,
 * once the streak reaches streakNeeded.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The engine for a single quest of any kind. The UI just renders this state.
 * `onAnswer` is called with every result.
 */
class QuestRun(
    val quest: Quest,
    private val onAnswer: (correct: Boolean) -> Unit,
) {
    val isTarget = quest.kind == QuestKind.TARGET
    val isTimed = quest.kind == QuestKind.TIMED
    val isClues = quest.kind == QuestKind.CLUES

    // Target uses an infinite shuffled pool; others play the quest in order.
    private val items = if (isTarget) quest.questions.shuffled() else quest.questions

    var index by mutableIntStateOf(0); private set
    /**
     * Target quests measure length by the streak goal, not the question count: streakNeeded 3 with
     * a 10-question pool gives total 3.
     */
    val total get() = if (isTarget) quest.streakNeeded else items.size
    /**
     * Counts the current question once it is solved, so solving the second of five questions gives
     * progress 2.
     */
    val progress get() = if (isTarget) streak else index + (if (solved) 1 else 0)

    /** Clues: how many clues have been revealed so far. */
    var cluesFound by mutableIntStateOf(0)

    /** True when the player is standing at a clue waiting to be revealed. */
    val waitingForClue get() = isClues && index >= cluesFound && !finished

    var streak by mutableIntStateOf(0); private set
    var mistakes by mutableIntStateOf(0); private set
    var correctCount by mutableIntStateOf(0); private set
    var firstTryCount by mutableIntStateOf(0); private set
    var solved by mutableStateOf(false); private set
    var lastWrong by mutableStateOf(false); private set
    var hintShown by mutableStateOf(false); private set
    var finished by mutableStateOf(false); private set
    var timeLeft by mutableFloatStateOf(quest.seconds.toFloat()); private set

    /**
     * Set by the first miss on a question, so mistakes counts questions rather than misses and
     * firstTryCount skips that question.
     */
    private var wrongThisQuestion = false
    val wrongPicks = mutableStateListOf<Int>()
    var eliminated by mutableStateOf<Int?>(null); private set

    /** Shuffled option indices: the real option shown at each slot. */
    var order by mutableStateOf(listOf<Int>()); private set
    /**
     * Always a correct prefix of current.options, because tapPiece adds only the expected next
     * piece and prepare clears it.
     */
    val placed = mutableStateListOf<String>()
    var pool by mutableStateOf(listOf<String>()); private set

    init {
        // Fills order or pool before any input, since choose indexes order and would fail on the
        // empty initial list.
        prepare()
    }

    /**
     * The modulo lets the target index grow past the pool size: index 12 with 5 items shows item
     * 2.
     */
    val current: Question get() = items[index % items.size]
    val perfect get() = mistakes == 0

    private fun prepare() {
        val q = current
        wrongPicks.clear(); placed.clear()
        solved = false; lastWrong = false; hintShown = false
        eliminated = null; wrongThisQuestion = false
        timeLeft = quest.seconds.toFloat()
        if (q.puzzle) {
            val shuffled = q.options.shuffled()
            // A shuffle that lands in solved order is reversed instead, so a multi-piece puzzle
            // does not open as its own solution.
            pool = if (shuffled == q.options && shuffled.size > 1) shuffled.reversed() else shuffled
        } else {
            order = q.options.indices.shuffled()
        }
    }

    fun choose(shown: Int) {
        if (solved || finished) return
        val real = order[shown]
        if (real in wrongPicks) return
        if (real == current.answer) correct() else wrong(real)
    }

    fun tapPiece(piece: String) {
        val q = current
        if (solved || finished || piece in placed) return
        // The tapped piece must match the next slot in the solved sequence; any other unplaced
        // piece counts as a miss.
        if (q.options[placed.size] == piece) {
            placed.add(piece)
            if (placed.size == q.options.size) correct()
        } else {
            wrong(null)
        }
    }

    private fun correct() {
        solved = true; lastWrong = false; correctCount++
        if (!wrongThisQuestion) firstTryCount++
        if (isTarget) streak++
        onAnswer(true)
    }

    private fun wrong(real: Int?) {
        lastWrong = true
        if (!wrongThisQuestion) mistakes++
        wrongThisQuestion = true
        if (real != null) wrongPicks.add(real)
        onAnswer(false)

        if (isTarget) {
            // Marking the question solved lets next move on, with the streak back at zero.
            streak = 0; solved = true // Target: one strike resets the streak
            return
        }
        // A wrong answer shows the hint and eliminates one wrong multiple-choice option.
        hintShown = true
        if (!current.puzzle && eliminated == null) {
            // Picks the lowest-index option that is neither correct nor already tried, and it
            // stays fixed for the rest of the question.
            eliminated = current.options.indices.firstOrNull { it != current.answer && it !in wrongPicks }
        }
        if (isTimed) timeLeft = quest.seconds.toFloat() // fresh clock to retry
    }

    fun tick(dt: Float) {
        if (!isTimed || solved || finished || waitingForClue) return
        timeLeft -= dt
        if (timeLeft <= 0f) { wrong(null); timeLeft = quest.seconds.toFloat() }
    }

    fun next() {
        if (!solved) return
        if (isTarget) {
            // Target runs end only at the streak goal; otherwise the next pool item loads.
            if (streak >= quest.streakNeeded) finished = true else { index++; prepare() }
        } else if (index + 1 >= items.size) {
            finished = true
        } else {
            index++; prepare()
        }
    }
}
