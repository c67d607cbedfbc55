/*
 * Compose screens for Arabic practice: a mixed quiz with an optional per-question timer and a
 * placement test, a result summary, a spaced-repetition flashcard deck, and a list of recorded
 * mistakes. In QuizScreen, per-run state lives in remembered holders, QuizEngine supplies each
 * question, and every answer (a tap or a timeout) goes through answerQuiz. answerQuiz updates the
 * score, the missed list, per-category tallies, the view model and the engine. The flashcard
 * screen shows the head of a queue of card ids and rebuilds that queue from the store's due cards
 * after each grade. The mistakes screen lists the store's mistake keys and links to the retest
 * route, lessons and the AI tutor.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.util.AppNavigator
import kotlinx.coroutines.delay
import kotlin.math.max


// ─────────────────────────────────────────────────────────────────────────────
// QUIZ ENGINE SCREEN — adaptive mixed quizzes (also backs Mistake Retest)
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun QuizScreen(mode: String, onBack: () -> Unit, vm: LearnViewModel = hiltViewModel()) {
    val colors = learnColors()
    val voice = rememberArabicVoice()
    // Only the engine is keyed on mode, so a new mode builds a fresh engine while the other
    // remembered holders below keep their values.
    val engine = remember(mode) { QuizEngine(mode, vm.store) }
    // One-based question number; the progress bar uses index minus one, so question 1 of 10 shows
    // 0 and question 10 shows 0.9.
    val index = remember { mutableIntStateOf(1) }
    // The first question is drawn once, at first composition; after that, questions are drawn only
    // by the Next button and by Retry.
    val current = remember { mutableStateOf(engine.next()) }
    // A null value means the current question is still open; any value locks the options, and the
    // timer commits -1.
    val chosen = remember { mutableStateOf<Int?>(null) }
    val score = remember { mutableIntStateOf(0) }
    val finished = remember { mutableStateOf(false) }
    val miniLesson = remember { mutableStateOf<ArabicLetter?>(null) }
    val timed = remember { mutableStateOf(false) }
    // Reset to 10 both when the countdown starts and when the player moves to the next question.
    val secondsLeft = remember { mutableIntStateOf(10) }

    // Can hold the same question key more than once; the result screen removes duplicates by key.
    val missed = remember { mutableStateListOf<QuizQuestion>() }
    // A plain map, not snapshot state, so writing to it never triggers recomposition; it is read
    // only for the placement decision and is cleared on Retry.
    val byCategory = remember { mutableMapOf<String, Pair<Int, Int>>() } // category -> (correct, total)

    val title = when (mode) {
        "mistakes" -> "Mistake Retest"
        "assessment" -> "Placement Test"
        "listen" -> "Listening Quiz"
        "confusion" -> "Confusion Sets"
        "words" -> "Words Quiz"
        "harakat" -> "Harakat Quiz"
        else -> "Adaptive Letter Quiz"
    }

    // auto-play audio question
    LaunchedEffect(current.value.audio) {
        // Keyed on the audio string, so two questions in a row with the same audio do not restart
        // the effect and do not replay the sound; the 250 ms delay runs before speaking.
        current.value.audio?.let { delay(250); say(voice, it) }
    }

    // Optional 10-second timer; expiry marks the question wrong.
    LaunchedEffect(index.intValue, timed.value, chosen.value, finished.value) {
        // The effect restarts whenever the question, the toggle, the answer or the finished flag
        // changes, which cancels any running countdown; it does nothing while untimed, answered or
        // finished.
        if (!timed.value || chosen.value != null || finished.value) return@LaunchedEffect
        // Starting at 10 on every restart means switching the timer off and on again gives a full
        // 10 seconds.
        secondsLeft.intValue = 10
        while (secondsLeft.intValue > 0) {
            delay(1000)
            secondsLeft.intValue -= 1
        }
        // Time is up — commit a wrong answer as if they picked none.
        answerQuiz(chosen, current, score, missed, byCategory, vm, engine, miniLesson, -1)
    }

    // The subtitle shows the engine's current difficulty, which is read again on each
    // recomposition.
    LearnPage(title, onBack, subtitle = if (finished.value) "Finished" else "Question ${index.intValue} of ${engine.length} · Level ${engine.getDifficulty()}") {
        if (finished.value) {
            // Retry reuses the same engine without resetting it; only the screen's counters, lists
            // and current question are reset.
            QuizResult(
                mode = mode,
                correct = score.intValue,
                total = engine.length,
                missed = missed,
                placement = vm.store.placementModule,
                onRetry = {
                    missed.clear()
                    byCategory.clear()
                    index.intValue = 1
                    score.intValue = 0
                    finished.value = false
                    chosen.value = null
                    current.value = engine.next()
                },
                onBack = onBack
            )
        } else {
            // With an engine length of 8, question 3 shows (3 - 1) / 8 = 0.25.
            LearnBar(progress = (index.intValue - 1).toFloat() / engine.length)

            // Timed-quiz mode toggle
            if (mode != "assessment") {
                // The timer toggle is not offered in the placement test, so assessment questions
                // are never timed.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("⏱ Timed (10 s)", color = colors.sub, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    if (timed.value) {
                        // The countdown turns the warning colour at 3 seconds or fewer.
                        Text("${secondsLeft.intValue}s  ", color = if (secondsLeft.intValue <= 3) colors.bad else colors.text, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    }
                    Switch(
                        checked = timed.value, onCheckedChange = { timed.value = it },
                        colors = SwitchDefaults.colors(checkedTrackColor = colors.accent)
                    )
                }
            }

            // The question object is the animation target, so each new question slides in from the
            // start edge while the old one fades and slides out; the question content receives the
            // same state holders that answerQuiz updates.
            AnimatedContent(targetState = current.value, label = "q", transitionSpec = { fadeIn() + slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start) togetherWith (fadeOut() + slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start)) }) { q ->
                with(QuizQuestionContent(colors, voice, chosen, missed, byCategory, vm, engine, current, score, miniLesson)) { invoke(q) }
            }

            if (chosen.value != null) {
                // A timeout stores -1, so it is shown as "Not quite" as long as the correct index
                // is a real option index.
                val correct = chosen.value == current.value.correct
                LearnCard {
                    Text(if (correct) "✅ Correct" else "❌ Not quite", color = if (correct) colors.good else colors.bad, fontWeight = FontWeight.Bold)
                    Text(current.value.explain, color = colors.sub, fontSize = 13.sp)
                }
                // Mini lesson after a mistake, when the engine asks for one
                miniLesson.value?.let { l ->
                    LearnCard {
                        Text("🎓 Mini lesson: ${l.name}", color = colors.gold, fontWeight = FontWeight.Bold)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            ArabicText(l.char, size = 36.sp, weight = FontWeight.Bold)
                            Spacer(Modifier.width(10.dp))
                            Column(Modifier.weight(1f)) {
                                // The letter forms are listed as isolated, final, medial, initial.
                                Text("${l.isolated} · ${l.final} · ${l.medial} · ${l.initial}", color = colors.text, fontSize = 12.sp)
                                Text("/${l.translit}/", color = colors.sub, fontSize = 11.sp)
                            }
                            IconButton(onClick = { say(voice, l.arabicName) }) {
                                Icon(Icons.Filled.VolumeUp, null, tint = colors.accent)
                            }
                        }
                        Text(l.exampleWord + " · " + l.exampleTranslit, color = colors.accent, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                        Text(l.exampleMeaningEn, color = colors.sub, fontSize = 11.sp)
                    }
                }
                // On the last question index equals engine.length, so the button finishes the quiz
                // instead of advancing.
                LearnButton(
                    text = if (index.intValue >= engine.length) "See results" else "Next →",
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Cleared before either branch, so a lesson never carries over to the next
                    // question or to the result screen.
                    miniLesson.value = null
                    if (index.intValue >= engine.length) {
                        finished.value = true
                        // Every finish adds this bonus, including each finish after a Retry.
                        vm.store.addXp(10) // bonus for finishing a quiz
                        if (mode == "assessment") {
                            // The first category checked in this order that scores below 75% sets
                            // the module. For example, letters 8/10 (0.8) passes and harakat 2/4
                            // (0.5) fails, giving module 3. A category with no answers counts as
                            // 0, so it fails.
                            val module = when {
                                accuracyOf(byCategory, "letters") < 0.75f -> 1
                                accuracyOf(byCategory, "harakat") < 0.75f -> 3
                                accuracyOf(byCategory, "words") < 0.75f -> 7
                                else -> 9
                            }
                            vm.store.setPlacementModule(module)
                        }
                        // Called after the store writes above.
                        vm.touch()
                    } else {
                        index.intValue += 1
                        current.value = engine.next()
                        // Resetting chosen to null together with the new index restarts the timer
                        // effect for the new question.
                        chosen.value = null
                        secondsLeft.intValue = 10
                    }
                }
            }
        }
    }
}

/**
 * Commits one answer for the current question. The steps run in this order: lock the question,
 * score it, tally its category, report it to the view model, report it to the engine, then check
 * whether a mini lesson is needed.
 */
internal fun answerQuiz(
    chosen: MutableState<Int?>, current: MutableState<QuizQuestion>, score: MutableIntState,
    missed: MutableList<QuizQuestion>, byCategory: MutableMap<String, Pair<Int, Int>>,
    vm: LearnViewModel, engine: QuizEngine, miniLesson: MutableState<ArabicLetter?>, index: Int
) {
    // This guard makes the call apply once per question, so a second tap or a late timeout does
    // nothing.
    if (chosen.value != null) return
    chosen.value = index
    val q = current.value
    val correct = index == q.correct
    if (correct) score.intValue += 1 else missed.add(q)
    val pair = byCategory[q.category] ?: (0 to 0)
    // The tally is (correct, total); for example, (2, 3) for "letters" becomes (3, 4) after a
    // correct answer or (2, 4) after a wrong one.
    byCategory[q.category] = (pair.first + if (correct) 1 else 0) to (pair.second + 1)
    vm.recordAnswer(q.category, q.key, correct)
    // The engine is told about the answer before needsMiniLesson is asked, so that check runs
    // after this answer has been recorded.
    engine.onAnswer(q, correct)
    // Mini lesson on a wrong answer when the engine asks for one.
    if (!correct && engine.needsMiniLesson(q.key)) miniLesson.value = ArabicCurriculum.letter(q.key)
}

/**
 * Returns correct divided by total for a category, or 0 when the category has no entry; max(1,
 * total) keeps the division defined. For example, (3, 4) gives 0.75, which passes the 0.75
 * placement check because that check uses less-than.
 */
private fun accuracyOf(byCategory: Map<String, Pair<Int, Int>>, category: String): Float {
    val v = byCategory[category] ?: return 0f
    return v.first.toFloat() / max(1, v.second)
}

// ── Answer option ────────────────────────────────────────────────────────
@Composable
internal fun TextChoice(text: String, isCorrect: Boolean, chosen: Int?, index: Int, onClick: () -> Unit) {
    val colors = learnColors()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                when {
                    chosen == null -> colors.card
                    isCorrect -> colors.good.copy(alpha = 0.18f)
                    chosen == index -> colors.bad.copy(alpha = 0.18f)
                    else -> colors.card
                }
            )
            .border(1.dp, colors.line, RoundedCornerShape(16.dp))
            .clickable(enabled = chosen == null, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, color = colors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        if (chosen != null && isCorrect) Icon(Icons.Filled.CheckCircle, null, tint = colors.good)
        else if (chosen != null && chosen == index) Icon(Icons.Filled.Cancel, null, tint = colors.bad)
    }
}

// ── Result screen ────────────────────────────────────────────────────────
@Composable
private fun QuizResult(
    mode: String, correct: Int, total: Int, missed: List<QuizQuestion>, placement: Int?,
    onRetry: () -> Unit, onBack: () -> Unit
) {
    val colors = learnColors()
    // Integer percentage; for example, 7 of 9 gives 700 / 9 = 77. max(1, total) avoids dividing by
    // zero when the quiz is empty.
    val pct = correct * 100 / max(1, total)
    LearnCard {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // 90% or more shows the trophy, 70–89% the star, and anything lower the flexed arm.
            Text(if (pct >= 90) "🏆" else if (pct >= 70) "🌟" else "💪", fontSize = 48.sp)
            ProgressRing(progress = pct / 100f, size = 110, stroke = 10, color = if (pct >= 70) colors.good else colors.warn, fontSize = 24.sp)
            Spacer(Modifier.height(8.dp))
            Text("$correct of $total correct", color = colors.text, fontWeight = FontWeight.Bold, fontSize = 18.sp)
            // The XP shown is computed here as two per correct answer plus 10; for example, 7
            // correct shows +24.
            Text("+${correct * 2 + 10} XP", color = colors.gold, fontWeight = FontWeight.Bold, fontSize = 15.sp)
        }
    }

    // Placement recommendation card
    if (mode == "assessment" && placement != null) {
        // 1, 3 and 7 map to their modules; 9 and any other value fall through to Tajweed.
        val recommended = when (placement) {
            1 -> "01 · Arabic Alphabet"
            3 -> "03 · Harakat"
            7 -> "07 · Arabic Words"
            else -> "09 · Tajweed"
        }
        LearnCard {
            Text("Your starting point", color = colors.sub, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            Text("Module $recommended", color = colors.text, fontWeight = FontWeight.Bold, fontSize = 18.sp)
            Text("You can still open any module from the Academy page.", color = colors.sub, fontSize = 12.sp)
        }
    }

    if (missed.isNotEmpty()) {
        SectionTitle("Review your mistakes")
        // Removing duplicates by key keeps the first missed question for each key, in the order
        // the misses happened.
        missed.distinctBy { it.key }.forEach { q ->
            LearnCard(padding = 12) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ArabicText(q.key, size = 28.sp)
                    Spacer(Modifier.width(12.dp))
                    Text(q.explain, color = colors.text, fontSize = 13.sp, modifier = Modifier.weight(1f))
                }
            }
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        LearnButton("Try again", modifier = Modifier.weight(1f), filled = false, icon = Icons.Filled.Refresh, onClick = onRetry)
        LearnButton("Done", modifier = Modifier.weight(1f), onClick = onBack)
    }
    if (missed.isNotEmpty()) {
        // Opens the retest route for mistakes instead of restarting this quiz.
        LearnButton("Practise my mistakes", modifier = Modifier.fillMaxWidth(), filled = false) { go(Routes.MISTAKE_RETEST) }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// FLASHCARDS SCREEN — SRS, flip + grade
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun FlashcardsScreen(onBack: () -> Unit, vm: LearnViewModel = hiltViewModel()) {
    val colors = learnColors()
    val voice = rememberArabicVoice()
    // The value is read but not used, so the read only ties this screen's recomposition to vm.tick
    // if it is observable state.
    vm.tick
    // A snapshot of the due card ids taken at first composition. It is rebuilt only after a grade
    // or after adding starter cards, so cards that become due while the screen is open appear only
    // then.
    val queue = remember { mutableStateOf(vm.store.dueCards().map { it.id }) }
    val flipped = remember { mutableStateOf(false) }
    // Counts grades given since this screen was opened; it drives the progress bar and the flip
    // animation key.
    val reviewed = remember { mutableIntStateOf(0) }

    LearnPage("Flashcards", onBack, subtitle = "${vm.store.allCards().size} cards · ${vm.store.masteredCount()} mastered") {
        // The head of the queue is the card shown; an empty queue switches to the caught-up card.
        val currentId = queue.value.firstOrNull()
        if (currentId == null) {
            LearnCard {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("🎉", fontSize = 42.sp)
                    Text("All caught up!", color = colors.text, fontWeight = FontWeight.Bold, fontSize = 17.sp)
                    Text("No cards due right now. Come back later — or add starter cards below.", color = colors.sub, fontSize = 12.sp)
                    LearnButton("Add starter cards", modifier = Modifier.fillMaxWidth(), onClick = {
                        // cards for the letters learned (or the first four letters) + every finished word
                        val learned = vm.store.lettersLearned()
                        (if (learned.isEmpty()) listOf(0, 1, 2, 3) else learned.toList()).forEach { vm.store.ensureCard("L:$it") }
                        ArabicCurriculum.words.indices.filter { vm.store.isDone("word_$it") }.forEach { vm.store.ensureCard("W:$it") }
                        queue.value = vm.store.dueCards().map { it.id }
                        vm.touch()
                    })
                }
            }
        } else {
            // The bar shows the share of this session done; for example, 3 reviewed with 7 left
            // gives 3 / 10 = 0.3.
            LearnBar(progress = reviewed.intValue.toFloat() / max(1f, (reviewed.intValue + queue.value.size).toFloat()))
            Text("${queue.value.size} left today", color = colors.sub, fontSize = 12.sp)

            // Flip card
            val rotation by key(currentId, reviewed.intValue) { animateFloatAsState(if (flipped.value) 180f else 0f, tween(380), label = "flip") }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(320.dp)
                    .graphicsLayer { rotationY = rotation }
                    .clip(RoundedCornerShape(26.dp))
                    .background(colors.card)
                    .border(1.dp, colors.line, RoundedCornerShape(26.dp))
                    .clickable { flipped.value = !flipped.value },
                contentAlignment = Alignment.Center
            ) {
                // The inner layer applies the same angle again, so at 180° the two half-turns make
                // a full turn and the back text is not mirrored.
                Box(Modifier.fillMaxSize().graphicsLayer { rotationY = rotation }, contentAlignment = Alignment.Center) {
                    // The face switches to the back past 90°, when the card is edge-on.
                    CardFace(currentId, back = rotation > 90f, voice = voice)
                }
            }

            if (!flipped.value) {
                LearnButton("Show answer", modifier = Modifier.fillMaxWidth()) { flipped.value = true }
            } else {
                // The current Leitner box, or 0 when the store has no card for this id; it is used
                // only for the interval previews.
                val box = vm.store.card(currentId)?.box ?: 0
                // Grades through the view model, counts the review, turns the card face down and
                // rebuilds the queue from the store, so a graded card leaves the queue unless the
                // store still lists it as due.
                fun grade(g: Int) {
                    vm.grade(currentId, g); reviewed.intValue += 1
                    flipped.value = false
                    queue.value = vm.store.dueCards().map { it.id }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(
                        Triple("Again", 0, colors.bad),
                        Triple("Hard", 1, colors.warn),
                        Triple("Good", 2, colors.accent),
                        Triple("Easy", 3, Color(0xFF3B8FE0))
                    ).forEach { (label, g, color) ->
                        // preview the next interval for this grade
                        val nextBox = (when (g) { 0 -> 0; 1 -> box; 2 -> box + 1; else -> box + 2 }).coerceIn(0, LearnProgressStore.Intervals.size - 1)
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(16.dp))
                                .background(color.copy(alpha = 0.14f))
                                .clickable { grade(g) }
                                .padding(vertical = 10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(label, color = color, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                            Text(intervalLabel(LearnProgressStore.Intervals[nextBox]), color = colors.sub, fontSize = 11.sp)
                        }
                    }
                }
            }
        }

        // How SRS works
        HowSrsWorks()
    }
}

@Composable
private fun CardFace(id: String, back: Boolean, voice: Speaker) {
    val colors = learnColors()
    // The text after ':' is the index, and a non-number becomes 0. A "W:" id with no matching word
    // falls through to the letter at the same index. An index with no letter either renders an
    // empty column.
    val idx = id.substringAfter(":").toIntOrNull() ?: 0
    val word = if (id.startsWith("W:")) ArabicCurriculum.words.getOrNull(idx) else null
    val letter = if (word == null) ArabicCurriculum.letters.getOrNull(idx) else null
    Column(Modifier.padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        if (letter != null) {
            ArabicText(letter.char, size = 110.sp, color = colors.accent, weight = FontWeight.Bold)
            if (!back) Text("What letter is this?", color = colors.sub, fontSize = 14.sp)
            else {
                Text("${letter.name} · ${letter.bn}", color = colors.text, fontWeight = FontWeight.Bold, fontSize = 22.sp)
                Text("/${letter.translit}/ · ${letter.exampleWord} (${letter.exampleMeaningEn})", color = colors.sub, fontSize = 14.sp)
                Spacer(Modifier.height(10.dp))
                // Speaks the letter's Arabic name, not the glyph.
                Icon(Icons.Filled.VolumeUp, "Listen", tint = colors.accent, modifier = Modifier.size(34.dp).clip(CircleShape).clickable { say(voice, letter.arabicName) }.padding(4.dp))
            }
        } else if (word != null) {
            ArabicText(word.arabic, size = 58.sp, color = colors.accent, weight = FontWeight.Bold)
            if (!back) Text("What does it mean?", color = colors.sub, fontSize = 14.sp)
            else {
                Text(word.translit, color = colors.text, fontWeight = FontWeight.Bold, fontSize = 20.sp)
                Text("${word.en} · ${word.bn}", color = colors.sub, fontSize = 15.sp)
                Spacer(Modifier.height(10.dp))
                Icon(Icons.Filled.VolumeUp, "Listen", tint = colors.accent, modifier = Modifier.size(34.dp).clip(CircleShape).clickable { say(voice, word.arabic) }.padding(4.dp))
            }
        }
    }
}

@Composable
private fun HowSrsWorks() {
    val colors = learnColors()
    LearnCard {
        Text("How reviews are spaced", color = colors.text, fontWeight = FontWeight.Bold, fontSize = 14.sp)
        Spacer(Modifier.height(4.dp))
        Text(
            "Again → 10 min · then 1 day → 3 days → 7 days → 30 days (mastered). Cards you find hard come back sooner, easy ones later.",
            color = colors.sub, fontSize = 12.sp
        )
    }
}

/**
 * Values are truncated to whole units; for example, 600000 ms gives "10 min", 5400000 ms gives "1
 * h", and 259200000 ms gives "3 d".
 */
private fun intervalLabel(ms: Long): String = when {
    ms < 60 * 60 * 1000L -> "${ms / (60 * 1000L)} min"
    ms < 24 * 60 * 60 * 1000L -> "${ms / (60 * 60 * 1000L)} h"
    else -> "${ms / (24 * 60 * 60 * 1000L)} d"
}

/**
 * Adds one to the truncated count so any positive remainder rounds up; for example, 30 seconds
 * ahead gives "in 1 min" and 25 hours ahead gives "in 2 days". Past or present times give "now".
 */
fun relativeTime(time: Long): String {
    val diff = time - System.currentTimeMillis()
    return when {
        diff <= 0L -> "now"
        diff < 60 * 60 * 1000L -> "in ${diff / (60 * 1000L) + 1} min"
        diff < 24 * 60 * 60 * 1000L -> "in ${diff / (60 * 60 * 1000L) + 1} h"
        else -> "in ${diff / (24 * 60 * 60 * 1000L) + 1} days"
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// MISTAKES SCREEN
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun MistakesScreen(onBack: () -> Unit, vm: LearnViewModel = hiltViewModel()) {
    val colors = learnColors()
    val voice = rememberArabicVoice()
    vm.tick
    // The destructuring below shows each entry is a pair of the mistake key and its count.
    val mistakes = vm.store.mistakes()
    LearnPage("My Mistakes", onBack, subtitle = "${mistakes.size} to fix") {
        if (mistakes.isEmpty()) {
            LearnCard {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("🌟", fontSize = 42.sp)
                    Text("No mistakes recorded", color = colors.text, fontWeight = FontWeight.Bold, fontSize = 17.sp)
                    Text(
                        "Focus on custom quizzes to uncover your tricky letters, then come back here to fix them.",
                        color = colors.sub, fontSize = 12.sp
                    )
                    LearnButton("View practice quizzes", onClick = { go(Routes.QUIZZES) })
                }
            }
        } else {
            LearnButton("Retest all my mistakes", icon = Icons.Filled.Replay, modifier = Modifier.fillMaxWidth()) { go(Routes.MISTAKE_RETEST) }
            LearnButton("Ask AI how to fix them", icon = Icons.Filled.SmartToy, modifier = Modifier.fillMaxWidth(), filled = false) {
                // The prompt lists every mistake key, separated by spaces.
                com.solnerix.app.presentation.navigation.MainNav.openAiTutor(context = "Learn Tab", prompt = "I am making mistakes with: " + mistakes.joinToString(" ") { it.first } + ". How do I fix these?")
            }
            mistakes.forEach { (key, count) ->
                val l = ArabicCurriculum.letter(key); val w = ArabicCurriculum.words.firstOrNull { it.arabic == key }
                LearnCard {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Keys longer than six characters, such as words, get a smaller font to
                        // fit the 70 dp column.
                        ArabicText(key, size = if (key.length > 6) 18.sp else 26.sp, weight = FontWeight.Bold, modifier = Modifier.width(70.dp))
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            // The title falls back from the letter name, to the word's
                            // transliteration, to "Word".
                            Text(l?.name ?: (w?.translit ?: "Word"), color = colors.text, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                            Text(l?.let { "${it.exampleMeaningEn} · ${it.exampleTranslit}" } ?: (w?.en ?: ""), color = colors.sub, fontSize = 11.sp)
                            if (l != null) Text("${l.name} · ${l.bn}", color = colors.gold, fontWeight = FontWeight.Bold, fontSize = 11.sp)
                        }
                        Text("×$count", color = colors.bad, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        LearnChip(text = "Listen", canPlay = true, onClick = { say(voice, key) })
                        // Routing prefers the letter lesson, then the words lesson, and otherwise
                        // the quizzes list.
                        LearnChip(text = "Mini lesson", canPlay = w == null, onClick = {
                            when {
                                l != null -> go("learn_letter/${l.index}")
                                w != null -> go("learn_words")
                                else -> go(Routes.QUIZZES)
                            }
                        })
                        // When the key is not a letter, the prompt repeats the key in place of a
                        // medial form and uses "?" in place of a transliteration.
                        LearnChip(text = "Ask AI", canPlay = true, onClick = { com.solnerix.app.presentation.navigation.MainNav.openAiTutor(context = "Learn Tab", prompt = "Explain how to tell $key apart from similar letters: ${l?.medial ?: key} (${l?.translit ?: "?"})") })
                    }
                }
            }
        }
    }
}
