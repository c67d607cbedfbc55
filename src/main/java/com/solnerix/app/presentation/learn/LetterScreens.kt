/*
 * Builds the Compose screens of the Arabic alphabet course: a grid of letters, a lesson for one
 * letter, and a finger-tracing pad, plus the bitmap scoring behind tracing. The grid and the
 * lesson open each other through route strings such as learn_letter/<index>. The lesson and trace
 * screens find their letter by that position in ArabicCurriculum.letters, so routes, list
 * positions and each letter's index must stay in step. Progress is read from model.store and
 * written back through LearnViewModel calls after quiz answers, speech results and tracing checks.
 * Tracing keeps raw canvas points in Compose state and rasterises them only in scoreTracing, which
 * maps the guide and the ink into one 128-pixel frame and returns a harmonic-mean score.
 */
package com.solnerix.app.presentation.learn

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Path
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Gesture
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.rememberIsResumed
import kotlin.math.min

// ─────────────────────────────────────────────────────────────────────────────
//  Alphabet screen — the grid of all 29 letters.
// ─────────────────────────────────────────────────────────────────────────────


@Composable
fun AlphabetScreen(
    onBack: () -> Unit,
    model: LearnViewModel = hiltViewModel()
) {
    val c = learnColors()
    model.tick   // re‑read on progress change
    // Refresh progress whenever the screen is resumed.
    val resumed by rememberIsResumed()
    // Keyed on the resumed flag, so the effect restarts on each pause or resume change and calls
    // touch only when the screen comes back to the foreground.
    LaunchedEffect(resumed) { if (resumed) model.touch() }
    // Set of learned letter indices, tested with `in` below; its size feeds the x/29 counter,
    // where 29 is written into the text rather than taken from the curriculum.
    val learned = model.store.lettersLearned()

    LearnPage(
        title = "Arabic Alphabet",
        onBack = onBack,
        subtitle = "Level 01 · ${learned.size}/29 learned"
    ) {
        LearnCard {
            ArabicText(
                text = "ا ب ت ث ج",
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold
            )
            Column(modifier = Modifier.fillMaxWidth()) {
                Text("Start with the shapes",
                    color = c.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "Each lesson teaches a letter's sound, its four joined forms, and how it " +
                        "is written. Tap any letter to begin.",
                    color = c.sub,
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
            }
        }

        // Rows of four tiles; chunked can leave a shorter last row, e.g. six letters give rows of
        // 4 and 2.
        val rows = ArabicCurriculum.basic.chunked(4)

        rows.forEach { row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { l ->
                    LetterTile(
                        letter = l,
                        learned = l.index in learned,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Pads a short last row with weighted spacers so its tiles keep the same quarter
                // width as full rows; a full row repeats zero times.
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }

        SectionTitle("Taught separately")
        // Hamza is taken as the last entry of letters, so it must stay last for this row to show
        // it.
        val hamza = ArabicCurriculum.letters.last()
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1 beside the text's weight 3 gives this tile the same quarter width as the
            // grid tiles above.
            LetterTile(hamza, learned = hamza.index in learned, modifier = Modifier.weight(1f))
            Text(
                "Hamza (ء) is a glottal stop. It isn't one of the 28 basic letters, but it " +
                    "matters for reading: it sits alone or on ا و ي (أ إ ؤ ئ).",
                modifier = Modifier.weight(3f).align(Alignment.CenterVertically),
                color = c.sub,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Tile for one letter that opens its lesson on tap; a learned letter gets an accent-tinted fill
 * and border and shows a learned mark in place of the difficulty label.
 */
@Composable
private fun LetterTile(letter: ArabicLetter, learned: Boolean, modifier: Modifier) {
    val c = learnColors()
    val shape = RoundedCornerShape(18.dp)
    Column(
        modifier = modifier
            .aspectRatio(0.86f)
            .clip(shape)
            .background(if (learned) c.accent.copy(alpha = 0.1f) else c.card)
            .border(1.dp, if (learned) c.accent.copy(alpha = 0.45f) else c.line, shape)
            .clickable { go("learn_letter/${letter.index}") }
            .padding(6.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ArabicText(letter.char, 32.sp, fontWeight = FontWeight.Bold)
        Text(
            text = letter.name,
            color = c.text,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1
        )
        Text(
            text = if (learned) "✓ learned" else letter.difficultyLabel,
            color = if (learned) c.accent else c.sub,
            fontSize = 10.sp
        )
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Letter lesson — sound, shapes, practice and a quick check for one letter.
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun LetterLessonScreen(
    index: Int,
    onBack: () -> Unit,
    model: LearnViewModel = hiltViewModel()
) {
    val c = learnColors()
    // An index from the route that is out of range falls back to the first letter instead of
    // throwing.
    val letter = ArabicCurriculum.letters.getOrElse(index) { ArabicCurriculum.letters.first() }
    val speaker = rememberArabicVoice()
    // Holder whose value is handed to LearnPage as the toast; setting it from handlers below shows
    // a message.
    val toast = rememberToast()
    val context = LocalContext.current

    model.tick
    // Learned indices; isBookmarked only means this letter is in that set, and it drives the
    // learned mark and the footer button text.
    val checked = model.store.lettersLearned()
    val isBookmarked = letter.index in checked

    // Quick‑check options: this letter, one look‑alike and random other letters.
    val question1 = remember(letter.index) {
        // Order matters: the letter is added first so distinct and take(4) can never drop it, then
        // one look-alike, then three random basic letters, skipping any already present. That can
        // yield five entries, which are cut to four before the final shuffle; remember, keyed on
        // the index, keeps the order stable across recompositions.
        buildList {
            add(letter)
            ArabicCurriculum.confusablesOf(letter).take(1).forEach { if (it !in this) add(it) }
            ArabicCurriculum.basic.filter { it != letter }.shuffled()
                .take(3).forEach { if (it !in this) add(it) }
        }.distinct().take(4).shuffled()
    }
    // Name question: the letter plus three other basic letters, shuffled once per letter; the
    // filter keeps the letter from appearing twice.
    val question2 = remember(letter.index) {
        buildList {
            add(letter)
            ArabicCurriculum.basic.filter { it != letter }.shuffled().take(3).forEach { add(it) }
        }.shuffled()
    }

    // Answers and the speaking result reset when the letter changes.
    var quickCheckAnswer1 by remember(letter.index) { mutableStateOf<Int?>(null) }
    // Null means unanswered, which is what keeps ChoiceRow's boxes clickable.
    var quickCheckAnswer2 by remember(letter.index) { mutableStateOf<Int?>(null) }
    var speakResult by remember(letter.index) { mutableStateOf<ReadingResult?>(null) }

    // Handles the recognizer's reply; any result code other than OK, such as a cancel, leaves
    // speakResult unchanged and records nothing.
    val speakLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            // Missing data or a missing results list becomes an empty list, which is still scored
            // against the example word.
            val words = res.data
                ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) ?: emptyList()
            val result = scoreReading(letter.exampleWord, words)
            speakResult = result
            model.recordScore("speaking", result.percent)
            // A reading of 70 percent or more counts as a correct speaking answer, e.g. 69 is
            // wrong and 70 is right; the raw percent is also recorded as a score above.
            model.recordAnswer("speaking", letter.char, result.percent >= 70)
        }
    }

    // Marks the lesson done, then opens the next letter or leaves after the last one.
    fun finish() {
        // The card is ensured on every finish, even for a letter already learned, before the
        // lesson is completed.
        model.store.ensureCard("L:${letter.index}")
        // The XP toast shows only when completeLesson returns true; a false result still moves on
        // to the next letter.
        if (model.completeLesson("letter_${letter.index}", 20)) {
            toast.value = "+20 XP · ${letter.name} learned"
        }
        // The next letter is looked up at position index + 1, so for the last entry getOrNull
        // returns null and the screen goes back instead.
        val next = ArabicCurriculum.letters.getOrNull(letter.index + 1)
        if (next != null) {
            // launchSingleTop avoids stacking a second copy when the same destination is already
            // on top; if the controller is null, the safe call skips navigation silently.
            AppNavigator.controller?.navigate("learn_letter/${next.index}") {
                launchSingleTop = true
            }
        } else {
            onBack()
        }
    }

    // Lesson numbers are one-based and zero-padded to two digits, e.g. index 4 gives Lesson 05.
    LearnPage(
        title = "Lesson ${(letter.index + 1).toString().padStart(2, '0')}"
            + " · ${letter.name}",
        onBack = onBack,
        subtitle = "Arabic Alphabet · ${letter.index + 1} of 29",
        toast = toast.value
    ) {
        // ── Header card ─────────────────────────────────────────────────
        LearnCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ArabicText(letter.char, 64.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(16.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(letter.name, color = c.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("Sound: ${letter.sound}", color = c.sub, fontSize = 13.sp)
                    if (isBookmarked) {
                        Text("✓ learned", color = c.accent, fontSize = 12.sp)
                    }
                }
                Icon(Icons.Filled.VolumeUp, null,
                    modifier = Modifier.size(28.dp).clickable { speaker.speak(letter.char) },
                    tint = c.accent)
            }
        }

        // ── Harakat — sound with fatha / kasra / damma ───────────────────
        SectionTitle("Sound with harakat")
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each harakat chip pairs a vowelled glyph with a label built from the base sound plus
            // a, i or u; tapping speaks the glyph itself, not the label.
            listOf(
                letter.fatha to "${letter.sound}a",
                letter.kasra to "${letter.sound}i",
                letter.damma to "${letter.sound}u"
            ).forEach { (glyph, label) ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(c.card)
                        .clickable { speaker.speak(glyph) }
                        .padding(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ArabicText(glyph, fontSize = 34.sp)
                    Text(label, color = c.sub, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Icon(Icons.Filled.VolumeUp, null,
                        modifier = Modifier.size(16.dp), tint = c.accent)
                }
            }
        }

        // ── The four forms ──────────────────────────────────────────────
        SectionTitle("Letter shapes")
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Pairs here are label to form, the reverse of the harakat list above, so the
            // destructuring order differs.
            listOf(
                "Isolated" to letter.isolated,
                "Beginning" to letter.initial,
                "Middle" to letter.medial,
                "End" to letter.final
            ).forEach { (label, form) ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(16.dp))
                        .background(c.card)
                        .padding(vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ArabicText(form, fontSize = 30.sp)
                    Text(label, color = c.sub, fontSize = 11.sp)
                }
            }
        }
        // Extra note only for non-joining letters, whose beginning form matches the isolated one.
        if (letter.nonJoiner) {
            Text(
                "${letter.char} never joins to the letter after it, so its beginning form " +
                    "looks like the isolated one and the next letter starts fresh.",
                color = c.sub,
                fontSize = 12.sp
            )
        }

        // ── Example word ────────────────────────────────────────────────
        LearnCard {
            Text("Example word", color = c.sub, fontSize = 12.sp)
            ArabicText(letter.exampleWord, fontSize = 28.sp)
        }

        // ── Tap to listen ───────────────────────────────────────────────
        LearnCard(onClick = { speaker.speak(letter.exampleWord) }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.VolumeUp, null,
                    modifier = Modifier.size(20.dp), tint = c.accent)
                Spacer(Modifier.width(8.dp))
                Text("Tap to hear ${letter.name} in a word", color = c.text, fontSize = 13.sp)
            }
        }

        // ── Confusables ─────────────────────────────────────────────────
        val conf = ArabicCurriculum.confusablesOf(letter).take(4)
        // The whole section is skipped when the letter has no look-alikes; at most four are shown.
        if (conf.isNotEmpty()) {
            SectionTitle("Don't mix it up with")
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                conf.forEach { l ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(14.dp))
                            .background(c.card)
                            .clickable { go("learn_letter/${l.index}") }
                            .padding(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        ArabicText(l.char, fontSize = 26.sp)
                        Text(
                            text = l.name,
                            color = c.sub,
                            fontSize = 11.sp
                        )
                    }
                }
                // Spacers fill the slots left by fewer than four look-alikes so each chip keeps a
                // quarter width.
                repeat(4 - conf.size) { Spacer(Modifier.weight(1f)) }
            }
        }

        // ── Practice ────────────────────────────────────────────────────
        SectionTitle("Practice")
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Builds a free-form recognition request for Arabic with the example word as the
            // prompt; the answer comes back through speakLauncher.
            LearnButton(
                text = "Speak",
                leadingIcon = Icons.Filled.Mic,
                primary = false,
                onClick = {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar")
                        .putExtra(RecognizerIntent.EXTRA_PROMPT, letter.exampleWord)
                    try {
                        // When no activity can handle the intent, launch throws
                        // ActivityNotFoundException, which is turned into a toast instead of a
                        // crash.
                        speakLauncher.launch(intent)
                    } catch (e: ActivityNotFoundException) {
                        toast.value = "Speech recognition isn't available on this device"
                    }
                },
                modifier = Modifier.weight(1f)
            )
            LearnButton(
                text = "Write",
                leadingIcon = Icons.Filled.Gesture,
                primary = false,
                onClick = { go("learn_trace/${letter.index}") },
                modifier = Modifier.weight(1f)
            )
            LearnButton(
                text = "Ask AI",
                leadingIcon = Icons.Filled.SmartToy,
                primary = false,
                onClick = { openTutor("Teach me the Arabic letter ${letter.name} (${letter.char})") },
                modifier = Modifier.weight(1f)
            )
        }
        // Shown only after a successful recognition run for the current letter, since speakResult
        // resets when the letter changes.
        speakResult?.let { result ->
            LearnCard { ScoreLine("Speaking · ${letter.name}", result.percent) }
        }

        // ── Quick check ─────────────────────────────────────────────────
        SectionTitle("Quick check")
        LearnCard {
            Text("Which one is ${letter.name}?", color = c.text, fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold)
            // correct is the letter's position after shuffling; the options are glyphs, so
            // ChoiceRow renders them as Arabic text.
            ChoiceRow(
                options = question1.map { it.char },
                correct = question1.indexOf(letter),
                chosen = quickCheckAnswer1
            ) { i ->
                quickCheckAnswer1 = i
                // Each question records one answer, because ChoiceRow disables taps once chosen is
                // set, so an answer cannot be changed or logged twice.
                model.recordAnswer("letters", letter.char, question1[i] == letter)
            }
            Spacer(Modifier.height(12.dp))
            Text("What is this letter called: ${letter.char}?", color = c.text, fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold)
            ChoiceRow(
                options = question2.map { it.name },
                correct = question2.indexOf(letter),
                chosen = quickCheckAnswer2,
                arabic = false
            ) { i ->
                quickCheckAnswer2 = i
                // The letter's sound plays as feedback whether or not the chosen name was right.
                speaker.speak(letter.char)
                model.recordAnswer("letters", letter.char, question2[i] == letter)
            }
        }

        // ── Footer ──────────────────────────────────────────────────────
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // No previous button on the first letter, so the Next button takes the row by itself.
            if (letter.index > 0) {
                LearnButton(
                    text = "← Prev", primary = false,
                    onClick = { go("learn_letter/${letter.index - 1}") },
                    modifier = Modifier.weight(1f)
                )
            }
            // Weight 2 against Prev's weight 1 makes Next twice as wide; finish runs even when the
            // letter is already learned.
            LearnButton(
                text = if (isBookmarked) "Next →" else "Mark learned · Next →",
                onClick = { finish() },
                modifier = Modifier.weight(2f)
            )
        }
        Spacer(Modifier.height(8.dp))
    }
}

// ─────────────────────────────────────────────────────────────────────────────
// Tap to choose between several options. `correct` is the index that's right.
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun ChoiceRow(
    options: List<String>,
    correct: Int,
    chosen: Int?,
    arabic: Boolean = true,
    onChoose: (Int) -> Unit
) {
    val c = learnColors()
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Before a choice every box is neutral; after it the correct box turns good, the chosen
        // box turns bad if it was wrong, and the rest stay neutral. E.g. correct 2 and chosen 0:
        // box 2 green, box 0 red, boxes 1 and 3 neutral.
        options.forEachIndexed { i, o ->
            val border = when {
                chosen == null -> c.soft
                i == correct  -> c.good.copy(alpha = 0.22f)
                i == chosen   -> c.bad.copy(alpha = 0.22f)
                else          -> c.soft
            }
            // The computed colour fills the box background; clicks are enabled only while chosen
            // is null, so each question takes one answer.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(64.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(border)
                    .clickable(enabled = chosen == null) { onChoose(i) },
                contentAlignment = Alignment.Center
            ) {
                // arabic selects ArabicText for glyph options and plain bold text for names.
                if (arabic) ArabicText(o, fontSize = 28.sp)
                else Text(
                    text = o,
                    color = c.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Trace screen — draw the letter with a finger, scored against the guide.
// ─────────────────────────────────────────────────────────────────────────────
@Composable
fun TraceScreen(
    index: Int,
    onBack: () -> Unit,
    model: LearnViewModel = hiltViewModel()
) {
    val c = learnColors()
    // Same fallback as the lesson: an unknown index traces the first letter.
    val letter = ArabicCurriculum.letters.getOrElse(index) { ArabicCurriculum.letters.first() }

    // The ink: each stroke is a list of canvas points.
    val strokes = remember(letter.index) { mutableStateListOf<List<Offset>>() }
    // Points of the stroke being drawn now, kept apart from strokes so it draws live but is
    // committed only when the drag ends.
    val current = remember(letter.index) { mutableStateOf<List<Offset>>(emptyList()) }
    // Null hides the result card; a new drag or Clear resets it.
    val result = remember(letter.index) { mutableStateOf<TraceResult?>(null) }
    // Last drawn canvas size, not keyed on the letter; Check passes it to scoreTracing so scoring
    // uses the same pixel frame the points were captured in.
    val padSize = remember { mutableStateOf(Size.Zero) }

    // The guide is the text colour at 13 percent alpha, converted to an ARGB int for the platform
    // Paint.
    val guideColor = c.text.copy(alpha = 0.13f).toArgb()
    val inkColor = c.accent

    LearnPage(
        title = "Write · ${letter.name}",
        onBack = onBack,
        subtitle = "Trace the letter with your finger",
        scrollable = true
    ) {
        Text("Follow the grey letter. Arabic is written right to left — start from the right.",
            color = c.sub, fontSize = 13.sp)

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(24.dp))
                .background(c.card)
                .border(1.dp, c.line, RoundedCornerShape(24.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(letter.index) {
                        // Keyed on the letter, so switching letters restarts gesture detection
                        // along with the fresh stroke state.
                        detectDragGestures(
                            onDragStart = { p ->
                                current.value = listOf(p)
                                result.value = null
                            },
                            onDrag = { change, _ ->
                                current.value = current.value + change.position
                            },
                            onDragEnd = {
                                if (current.value.isNotEmpty()) strokes.add(current.value)
                                current.value = emptyList()
                            }
                        )
                    }
            ) {
                // Records the canvas size on every draw; writing it to state here is how the size
                // reaches the Check handler.
                padSize.value = size
                // The guide goes through the native canvas because drawGuideLetter draws text with
                // an android Paint, here filled with no stroke.
                drawIntoCanvas {
                    drawGuideLetter(it.nativeCanvas, letter.char, size.width, size.height, guideColor, true, 0f)
                }
                // Draws committed strokes plus the live one from a snapshot of the state list; a
                // stroke of one point has no pairs and draws nothing.
                for (stroke in strokes.toList() + listOf(current.value)) {
                    stroke.zipWithNext { a, b ->
                        drawLine(inkColor, a, b, strokeWidth = 10.dp.toPx(), cap = StrokeCap.Round)
                    }
                }
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Clear drops committed strokes and the result; the live stroke is already empty
            // between drags.
            LearnButton(
                "Clear",
                leadingIcon = Icons.Filled.Refresh,
                primary = false,
                onClick = {
                    strokes.clear()
                    result.value = null
                },
                modifier = Modifier.weight(1f)
            )
            // Scores only committed strokes against the last recorded canvas size and records the
            // overall percent under tracing; the button stays disabled until a stroke exists.
            LearnButton(
                "Check",
                leadingIcon = Icons.Filled.Check,
                onClick = {
                    val r = scoreTracing(letter.char, strokes.toList(), padSize.value.width, padSize.value.height)
                    result.value = r
                    model.recordScore("tracing", r.overall)
                },
                enabled = strokes.isNotEmpty(),
                modifier = Modifier.weight(1f)
            )
        }

        // Shows the overall percent and its two parts; the precision line is scoreTracing's focus
        // share.
        result.value?.let { r ->
            LearnCard {
                Text("${r.overall}%", color = c.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                ScoreLine("Letter covered", r.coverage)
                ScoreLine("Ink on the letter", r.precision)
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Prev and next links move between tracing pages by index and are labelled with the
            // neighbouring letters' names; each is hidden at its end of the list.
            if (letter.index > 0) {
                LearnButton(
                    "← ${ArabicCurriculum.letters[letter.index - 1].name}",
                    primary = false,
                    onClick = { go("learn_trace/${letter.index - 1}") },
                    modifier = Modifier.weight(1f)
                )
            }
            ArabicCurriculum.letters.getOrNull(letter.index + 1)?.let { next ->
                LearnButton(
                    "${next.name} →",
                    onClick = { go("learn_trace/${next.index}") },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}

/**
 * Label and percent on one row over a thin bar; the bar's fraction is percent / 100, e.g. 61
 * becomes 0.61.
 */
@Composable
private fun ScoreLine(label: String, percent: Int) {
    val c = learnColors()
    Column(modifier = Modifier.padding(vertical = 3.dp)) {
        Row {
            Text(label, modifier = Modifier.weight(1f), color = c.sub, fontSize = 12.sp)
            Text(text = "$percent%", color = c.text, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        LearnBar(percent / 100f, height = 5)
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Draws the guide letter centred on a canvas, sized to its shorter side.
// ─────────────────────────────────────────────────────────────────────────────
private fun drawGuideLetter(
    canvas: android.graphics.Canvas,
    text: String,
    w: Float,
    h: Float,
    color: Int,
    fill: Boolean,
    strokeWidth: Float
) {
    // One Paint serves both the faint on-screen guide and the bitmap masks used in scoring.
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        // Text size follows the shorter side, e.g. a 128 by 100 frame gives 62 px text.
        textSize = min(w, h) * 0.62f
        textAlign = Paint.Align.CENTER
        // A positive strokeWidth adds a stroke around the filled glyph, widening its outline by
        // about half that width on each side; zero keeps a plain fill.
        style = if (strokeWidth > 0f) Paint.Style.FILL_AND_STROKE else Paint.Style.FILL
        this.strokeWidth = strokeWidth
        strokeJoin = Paint.Join.ROUND
        // fill = false overrides the style set above and draws only the outline.
        if (!fill) style = Paint.Style.STROKE
    }
    val fm = paint.fontMetrics
    // Ascent is negative, so this centres the ascent-to-descent box on h / 2, e.g. h 100, ascent
    // -50 and descent 14 give a baseline of 68.
    val baseline = h / 2f - (fm.ascent + fm.descent) / 2f
    // With centre alignment, x = w / 2 is the horizontal middle of the text.
    canvas.drawText(text, w / 2f, baseline, paint)
}

// ─────────────────────────────────────────────────────────────────────────────
//  Scoring — pure and view‑free.
// ─────────────────────────────────────────────────────────────────────────────

/**
 * Scores how a drawing matches the guide letter:
 *
 *  - coverage = share of the guide letter that the (widened) drawing covers
 *  - focus    = share of the drawing that lies on the (widened) guide letter
 *  - overall  = 2·coverage·focus / (coverage + focus)
 *
 * Everything is rasterised to 128×128 bitmaps, so the score doesn't depend on
 * how big the canvas is or how many points the finger produced.
 */
private fun scoreTracing(
    letter: String,
    strokes: List<List<Offset>>,
    w: Float,
    h: Float
): TraceResult {
    // No recorded canvas size or no strokes scores zero on all three parts, which also keeps the
    // scale below from dividing by zero.
    if (w <= 0f || h <= 0f || strokes.isEmpty()) return TraceResult(0, 0, 0)

    val size = 128
    // One factor for both axes keeps the shape, and the longer side maps to 128, e.g. a 1000-pixel
    // square pad gives 0.128.
    val scale = size / maxOf(w, h)

    // The guide letter, and a grown version to absorb the waviness of a finger stroke.
    val guide = letterMask(size, letter, w, h, scale, grow = 0f)
    // A grow of 8.96 px of stroke widens the guide by about 4.5 px per side, so ink slightly off
    // the letter still counts as on it.
    val guideWide = letterMask(size, letter, w, h, scale, grow = size * 0.07f)

    // The user's drawing as a thin and a thick round brush.
    val drawn = strokeMask(size, strokes, scale, brush = 0.03f * size)
    // Brushes of 3.84 and 14.08 px: the thin one stands for what was drawn, the thick one for what
    // the drawing reaches.
    val drawnWide = strokeMask(size, strokes, scale, brush = size * 0.11f)

    // covered counts guide pixels that the wide drawing reaches, and onLetter counts drawn pixels
    // inside the wide guide; guideN and drawnN are the totals they are divided by.
    var covered = 0; var guideN = 0; var onLetter = 0; var drawnN = 0
    for (y in 0 until size) for (x in 0 until size) {
        // The masks are ALPHA_8, so only alpha is read; the strict masks need more than 100 of
        // 255, the wide ones more than 60, so their soft antialiased edges count too.
        val g = android.graphics.Color.alpha(guide.getPixel(x, y)) > 100
        val gw = android.graphics.Color.alpha(guideWide.getPixel(x, y)) > 60
        val d = android.graphics.Color.alpha(drawn.getPixel(x, y)) > 100
        val dw = android.graphics.Color.alpha(drawnWide.getPixel(x, y)) > 60
        if (g) { guideN++; if (dw) covered++ }
        if (d) { drawnN++; if (gw) onLetter++ }
    }
    // The four bitmaps are released once the counts are done, since nothing reads them afterwards.
    guide.recycle(); guideWide.recycle(); drawn.recycle(); drawnWide.recycle()

    // Empty masks give zero rather than a division by zero.
    val coverage = if (guideN == 0) 0.0 else covered.toDouble() / guideN
    val focus = if (drawnN == 0) 0.0 else onLetter.toDouble() / drawnN
    // The harmonic mean rewards balance: coverage 0.8 and focus 0.5 give 0.8 / 1.3 ≈ 0.615, while
    // ink scribbled over the whole pad gains coverage but loses focus.
    val overall = if (coverage + focus == 0.0) 0.0
        else 2 * coverage * focus / (coverage + focus)

    // toInt truncates, so 0.619 reports as 61, not 62.
    return TraceResult(
        (overall * 100).toInt(),
        (coverage * 100).toInt(),
        (focus * 100).toInt()
    )
}

/**
 * Renders the guide into a square ALPHA_8 mask, using the scaled pad size as its frame so the
 * glyph lands where it appeared on the pad under the same scaling as the strokes; grow becomes the
 * stroke width.
 */
private fun letterMask(size: Int, text: String, w: Float, h: Float, scale: Float, grow: Float): Bitmap {
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8)
    val c = android.graphics.Canvas(bmp)
    // Opaque black gives covered pixels full alpha, which is all the mask keeps.
    drawGuideLetter(c, text, w * scale, h * scale, color = android.graphics.Color.BLACK, fill = true, strokeWidth = grow)
    return bmp
}

/**
 * Rasterises each stroke as a polyline with a round brush of the given width into an ALPHA_8 mask,
 * scaling points by the same factor as letterMask.
 */
private fun strokeMask(size: Int, strokes: List<List<Offset>>, scale: Float, brush: Float): Bitmap {
    val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8)
    val c = android.graphics.Canvas(bmp)
    val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = brush
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = android.graphics.Color.BLACK
    }
    for (stroke in strokes) {
        val path = Path()
        // stroke[0] needs every stroke to be non-empty, which holds because TraceScreen commits
        // only strokes whose point list is not empty.
        path.moveTo(stroke[0].x * scale, stroke[0].y * scale)
        // Remaining points join with straight segments; round joins and caps smooth the corners.
        for (p in stroke.drop(1)) path.lineTo(p.x * scale, p.y * scale)
        c.drawPath(path, ink)
    }
    return bmp
}
