/*
 * Lays out one quiz question as a prompt card above its answer choices and gives each choice a
 * callback that carries the shared quiz state. Questions with Arabic options go through ChoiceRow
 * two to a row, and all others are listed through TextChoice.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker

internal class QuizQuestionContent(
    private val colors: LearnColors,
    private val speaker: Speaker,
    private val chosen: MutableState<Int?>,
    private val missed: SnapshotStateList<QuizQuestion>,
    private val byCategory: MutableMap<String, Pair<Int, Int>>,
    private val vm: LearnViewModel,
    private val engine: QuizEngine,
    private val question: MutableState<QuizQuestion>,
    private val correctCount: MutableIntState,
    private val miniLesson: MutableState<ArabicLetter?>,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(q: QuizQuestion) {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            LearnCard { with(QuizPromptContent(q, colors, speaker)) { LearnCard() } }

            if (q.arabicOptions) {
                // Arabic options are laid out two per row.
                q.options.chunked(2).forEachIndexed { row, opts ->
                    val correct = q.correct
                    // Each row shows two options, so its first option's overall index is row times
                    // two.
                    val start = row * 2
                    // correct and chosen are shifted to positions within this row. For example, in
                    // row 1 (start 2), correct 3 becomes 1, while a chosen 0 becomes -2 and
                    // matches no cell in this row. With an odd number of options the last row
                    // holds only one.
                    ChoiceRow(
                        options = opts,
                        correct = correct - start,
                        chosen = chosen.value?.let { it - start },
                        onChoose = QuizAnswerChoice(row, missed, byCategory, vm, engine, chosen, question, correctCount, miniLesson),
                    )
                }
            } else {
                // Plain options keep their overall index, which is used both to mark the correct
                // one and as the index given to QuizAnswerAction.
                q.options.forEachIndexed { i, txt ->
                    TextChoice(
                        text = txt,
                        isCorrect = i == q.correct,
                        chosen = chosen.value,
                        index = i,
                        onClick = QuizAnswerAction(i, missed, byCategory, vm, engine, chosen, question, correctCount, miniLesson),
                    )
                }
            }
        }
    }
}
