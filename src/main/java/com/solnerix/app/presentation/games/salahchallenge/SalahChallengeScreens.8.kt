package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale
import kotlin.math.max

// Multiple-choice game helpers: ending a round, moving to the next question and handling an answer.

private fun endMcqGame(
    onDone: (SResult) -> Unit,
    survival: Boolean,
    questions: List<SQ>,
    wrong: SnapshotStateList<SQ>,
    finished: MutableState<Boolean>,
    score: MutableIntState,
    correct: MutableIntState,
    attempted: MutableIntState,
    elapsed: MutableFloatState,
    failed: Boolean = false,
) {
    // This guard makes ending run only once, so onDone fires a single time even if a timeout and
    // an answer both end the round.
    if (finished.value) return
    finished.value = true
    // In survival, stars are graded against at least 12 attempts, so 5 correct out of 5 attempted
    // is scored as 5 of 12.
    val result = SResult(
        score.intValue,
        correct.intValue,
        if (survival) attempted.intValue else questions.size,
        wrong.size,
        elapsed.floatValue.toInt(),
        if (failed) 0 else starsFor(correct.intValue, if (survival) max(attempted.intValue, 12) else questions.size),
        wrong.toList(),
        failed,
    )
    onDone(result)
}

private fun nextMcqQuestion(
    maxLives: Int,
    questions: List<SQ>,
    survival: Boolean,
    timeLimit: Float,
    livesLeft: MutableIntState,
    onDone: (SResult) -> Unit,
    wrong: SnapshotStateList<SQ>,
    finished: MutableState<Boolean>,
    score: MutableIntState,
    correct: MutableIntState,
    attempted: MutableIntState,
    elapsed: MutableFloatState,
    index: MutableIntState,
    picked: MutableState<Int?>,
    timeLeft: MutableFloatState,
) {
    // Out of lives ends the round as failed
    if (maxLives > 0 && livesLeft.intValue <= 0) {
        endMcqGame(onDone, survival, questions, wrong, finished, score, correct, attempted, elapsed, true)
        return
    }
    // This runs after the lives check, so losing the last life on the final question still ends as
    // failed. An empty list has lastIndex -1 and ends at once.
    if (index.intValue >= questions.lastIndex) {
        endMcqGame(onDone, survival, questions, wrong, finished, score, correct, attempted, elapsed)
        return
    }
    index.intValue = index.intValue + 1
    picked.value = null
    if (!survival) timeLeft.floatValue = timeLimit
}

private fun answerMcq(
    questions: List<SQ>,
    survival: Boolean,
    timeLimit: Float,
    wrong: SnapshotStateList<SQ>,
    maxLives: Int,
    feedback: HapticFeedback,
    index: MutableIntState,
    picked: MutableState<Int?>,
    finished: MutableState<Boolean>,
    attempted: MutableIntState,
    streak: MutableIntState,
    correct: MutableIntState,
    score: MutableIntState,
    timeLeft: MutableFloatState,
    livesLeft: MutableIntState,
    speaker: Speaker,
    choice: Int,
) {
    val current = questions.getOrNull(index.intValue)
    if (picked.value == null && current != null && !finished.value) {
        // Setting picked first ignores further taps until nextMcqQuestion clears it.
        picked.value = choice
        attempted.intValue = attempted.intValue + 1
        val answer = current.answer
        var points = 0
        if (choice == answer) {
            streak.intValue = streak.intValue + 1
            correct.intValue = correct.intValue + 1
            val before = score.intValue
            // Time bonus only when the question is timed
            if (!survival) {
                // With 6 of 10 seconds left this gives 30. Adding the 100 base and a streak of 3
                // makes the answer worth 160.
                points = (timeLeft.floatValue / timeLimit * 50).toInt()
            }
            points += 100
            score.intValue = before + (points + streak.intValue * 10)
        } else {
            streak.intValue = 0
            wrong.add(current)
            if (maxLives > 0) {
                livesLeft.intValue = livesLeft.intValue - 1
            }
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
        val speak = current.speak
        if (speak != null && !survival) {
            // nanoTime keeps the utterance id unique when the same index is spoken again.
            speaker.speak("mq_${index.intValue}${System.nanoTime()}", speak, arabicLocale)
        }
    }
}
