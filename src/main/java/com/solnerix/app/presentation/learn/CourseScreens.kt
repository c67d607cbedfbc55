/*
 * Builds the Compose screens for the course levels: harakat, letter joining, syllables, words,
 * makhraj, tajweed and the Quran reading lab, all drawing their content from ArabicCurriculum.
 * Each screen gets a LearnViewModel from Hilt, a voice from rememberArabicVoice and a toast state
 * from rememberToast, and puts its content inside LearnPage. Progress is kept as string lesson
 * ids: completeLesson records one, store.isDone checks it, and reading model.tick makes a screen
 * recompose when progress changes. The speaking screens start speech recognition through an
 * activity-result launcher, pass the recognizer's candidates to scoreReading, and report the score
 * with recordScore and sometimes recordAnswer.
 */
package com.solnerix.app.presentation.learn

import android.app.Activity
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.Style
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.MakhrajArea
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator


/**
 * Shared completion button for a lesson id. It reads store.isDone on every recomposition to pick
 * its label, either the completed text or the given label with the XP amount, and passes locked as
 * the inverse of done. The click always calls completeLesson and sets the "+xp XP" toast only when
 * that call returns true. Any check against completing a lesson twice is left to completeLesson,
 * not to this button.
 */
@Composable
private fun DoneButton(model: LearnViewModel, id: String, xp: Int, toast: MutableState<String?>, label: String = "Mark lesson complete") {
    // Read so the button recomposes when progress changes.
    @Suppress("UNUSED_VARIABLE") val tick = model.tick
    // Read fresh on each recomposition, so this value is only current because tick, read just
    // above, triggers recomposition when progress changes.
    val done = model.store.isDone(id)
    LearnButton(if (done) "✓ Completed" else "$label · +$xp XP", Modifier.fillMaxWidth(), locked = !done, onClick = {
        if (model.completeLesson(id, xp)) toast.value = "+$xp XP"
    })
}

// ---------- Harakat ----------

@Composable
fun HarakatScreen(level: String, onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    // Colours, voice and toast are each created per screen; the toast state is passed both to
    // LearnPage for display and to DoneButton so that completing a lesson can set it.
    val c = learnColors()
    val speaker = rememberArabicVoice()
    val toast = rememberToast()
    // Only the exact string "advanced" selects the advanced view; any other level value, including
    // an unknown one, shows the basic view.
    val advanced = level == "advanced"
    // A fixed set of sample letters.
    val sample = remember {
        // mapNotNull drops any character that ArabicCurriculum.letter does not resolve, so the
        // list can hold fewer than eight letters. remember without keys builds the list once and
        // keeps it across recompositions.
        listOf("ب","ت","م","ن","ل","ك","س","د").mapNotNull { ArabicCurriculum.letter(it) }
    }
    LearnPage(
        title = if (advanced) "Advanced Harakat" else "Harakat Academy",
        onBack = onBack,
        subtitle = if (advanced) "Level 05 · Tanween, Sukoon, Shaddah, Madd" else "Level 04 · Fatha, Kasra, Damma",
        toast = toast.value
    ) {
        // Both levels render the same card layout from a list of harakat entries; only the text
        // lines and the per-card completion button differ.
        val items = if (advanced) ArabicCurriculum.advancedHarakat else ArabicCurriculum.basicHarakat
        items.forEach { hk ->
            LearnCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
                        // Every mark is drawn on the same base letter ح, so only the mark changes
                        // from card to card, and the speak button at the end of the row speaks
                        // this same string.
                        ArabicText("ح${hk.mark}", size = 30.sp)
                        Spacer(Modifier.width(12.dp))
                        // Advanced cards show the English name, Arabic name and Bengali text on
                        // three lines; basic cards fold them into two lines and add the mark's
                        // name.
                        if (advanced) {
                            Column(Modifier.weight(1f)) {
                                Text(hk.en, color = c.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                Text(hk.arabicName, color = c.sub, fontSize = 12.sp)
                                Text(hk.bn, color = c.sub, fontSize = 12.sp)
                            }
                        } else {
                            Column(Modifier.weight(1f)) {
                                Text("${hk.en} (${hk.name})", color = c.sub, fontSize = 12.sp)
                                Text("${hk.arabicName} — ${hk.bn}", color = c.sub, fontSize = 12.sp)
                            }
                        }
                    }
                    // Sits outside the inner Row, so it stays at the right edge while the inner
                    // Row holds the letter and its weighted text column.
                    SpeakButton(speaker) { speaker.speakReply("ح${hk.mark}") }
                }
                // The advanced level is six lessons, "harakat_adv_" plus the mark's id, one a card.
                if (advanced) DoneButton(model, "harakat_adv_${hk.id}", 5, toast)
            }
        }

        // The basic level adds a grid of sample letters, each shown bare and with the three short
        // vowels, followed by the single basic-level completion button.
        if (!advanced) {
            SectionTitle("Every letter with harakat")
            LearnCard(Modifier, null, 10) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    sample.forEach { letter ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("${letter.name} ${letter.translit}", color = c.text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                // Four forms per letter in a fixed order; the index i picks the
                                // matching caption from the parallel list below, so the two lists
                                // must keep the same order and length.
                                listOf(letter.char, letter.fatha, letter.kasra, letter.damma).forEachIndexed { i, f ->
                                    val label = listOf(letter.char, "Fatha", "Kasra", "Damma")[i]
                                    // Each chip speaks its own form when tapped, so tapping the
                                    // Kasra chip speaks only the kasra form of that letter.
                                    Column(
                                        Modifier.clip(RoundedCornerShape(10.dp)).background(c.accentSoft)
                                            .clickable { speaker.speakReply(f) }.padding(horizontal = 10.dp, vertical = 6.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        ArabicText(f, 24.sp)
                                        Text(label, color = c.sub, fontSize = 9.sp)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The basic level is one lesson, "harakat_basic".
            DoneButton(model, "harakat_basic", 30, toast)
        }
        // Shown on both levels; it navigates to the quiz route and is never locked.
        LearnButton("Harakat quiz", Modifier.fillMaxWidth(), false, icon = Icons.Filled.Quiz, onClick = { go(Route.HarakatQuiz) })
        if (!advanced) {
            // Offered only on the basic level. The "/advanced" suffix matches the one level value
            // that turns on the advanced view.
            LearnButton("Next: Advanced Harakat →", Modifier.fillMaxWidth(), false, onClick = { go("${Route.Harakat}/advanced") })
        }
    }
}

// ---------- Letter Joining ----------

@Composable
fun JoiningScreen(onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    // Per-screen resources, created the same way as on the other screens of this file.
    val c = learnColors()
    val speaker = rememberArabicVoice()
    val toast = rememberToast()
    // Starts at index 1 instead of 0. The value comes from LetterChips, which reports each
    // letter's own index field, so those index values must be valid positions in
    // ArabicCurriculum.letters.
    val selected = remember { mutableIntStateOf(1) } // letter index into ArabicCurriculum.letters
    // Kept across recompositions and independent of the selected letter, so picking another letter
    // does not clear a word being built. Entries can repeat and there is no cap on their number.
    val built = remember { mutableStateListOf<String>() } // each entry a letter char

    // Indexed directly, so an index outside the range of letters would throw here on
    // recomposition.
    val letter = ArabicCurriculum.letters[selected.intValue]

    // Content runs top to bottom in four parts: the letter picker, the four positional shapes of
    // the chosen letter, a word builder, and ready-made words.
    LearnPage("Letter Joining", onBack, subtitle = "Level 06 · Beginning, middle, end", toast = toast.value) {
        Text("Most letters change shape depending on where they sit in a word. Pick a letter:", color = c.sub, fontSize = 13.sp)
        // Changing the chip only changes which letter's shapes are shown below.
        LetterChips(selected.intValue) { selected.intValue = it }

        LearnCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("${letter.name} ${letter.translit}", color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(letter.sound, color = c.sub, fontSize = 12.sp)
                    Text(letter.exampleWord, color = c.sub, fontSize = 12.sp)
                }
            }
            Spacer(Modifier.height(10.dp))
            // SpaceEvenly spreads the four shape chips across the full card width whatever their
            // individual sizes.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Pairs a caption with each positional form; destructuring (pos, form) keeps
                // caption and shape together, so reordering the list moves both.
                listOf("Beginning" to letter.initial, "Middle" to letter.medial, "End" to letter.final, "Alone" to letter.isolated).forEach { (pos, form) ->
                    Column(Modifier.clip(RoundedCornerShape(14.dp)).background(c.accentSoft).padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        ArabicText(form, 26.sp)
                        Text(pos, color = c.sub, fontSize = 10.sp)
                    }
                }
            }
        }

        SectionTitle("Build a word")
        LearnCard {
            // Prefixes a fixed Arabic word to the built letters joined with " + ". With ب then ت
            // tapped, the text after the prefix reads "ب + ت"; with nothing built, only the prefix
            // and "= " are shown.
            Text("هٰذِهِ = " + built.joinToString(" + "), color = c.text, fontSize = 16.sp)
            Spacer(Modifier.height(10.dp))
            // Horizontal scroll because the row holds one 40 dp tile per letter in
            // ArabicCurriculum.basic, which can exceed the screen width.
            Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                ArabicCurriculum.basic.forEach { l ->
                    Box(
                        Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).background(c.accentSoft)
                            .clickable { built.add(l.char) },
                        contentAlignment = Alignment.Center
                    ) { ArabicText(l.char, 18.sp) }
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Clear empties the list. Hear it joins the chars with no separator, so the
                // letters are spoken as one connected string.
                LearnButton("Clear", onClick = { built.clear() })
                LearnButton("Hear it", onClick = { speaker.speakReply(built.joinToString("")) })
            }
        }

        SectionTitle("Try these")
        // Five preset words, each a list of letter chars paired with its English meaning.
        listOf(
            listOf("ب","ا","ب") to "door",
            listOf("ك","ت","ب") to "he wrote",
            listOf("ق","ل","م") to "pen",
            listOf("د","ر","س") to "lesson",
            listOf("ن","و","ر") to "light"
        ).forEach { (chars, meaning) ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(c.card)
                    .clickable { built.clear(); built.addAll(chars) }.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted meaning takes the remaining width and pushes the Arabic to the
                // right edge.
                Text(meaning, color = c.sub, fontSize = 13.sp, modifier = Modifier.weight(1f))
                // Shows the letters separated by " + ", then "=", then the same letters joined
                // with no separator, so the written word appears with its letters connected.
                ArabicText(chars.joinToString(" + ") + "  =  " + chars.joinToString(""), 20.sp)
            }
        }

        // One lesson id for the whole joining level, worth 30 XP.
        DoneButton(model, "joining", 30, toast)
    }
}

/**
 * Horizontal chip strip over ArabicCurriculum.basic. A chip is highlighted when its letter's index
 * field equals selected, and a tap reports that index field, not the chip's position in the strip,
 * so callers index ArabicCurriculum.letters with it.
 */
@Composable
private fun LetterChips(selected: Int, onSelect: (Int) -> Unit) {
    // Takes its colours from learnColors each time it composes, like the screens that use it.
    val c = learnColors()
    // Scrolls sideways because the strip has one 46 dp chip per letter in basic.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Highlight and click both use l.index, so highlight and selection agree even when the
        // order of basic differs from the order of letters.
        ArabicCurriculum.basic.forEach { l ->
            Box(
                Modifier.size(46.dp).clip(RoundedCornerShape(12.dp))
                    .background(if (l.index == selected) c.accent else c.card)
                    .border(1.dp, c.line, RoundedCornerShape(12.dp))
                    .clickable { onSelect(l.index) },
                contentAlignment = Alignment.Center
            ) { ArabicText(l.char, 22.sp, color = if (l.index == selected) Color.White else c.text) }
        }
    }
}

// ---------- Syllable Builder ----------

@Composable
fun SyllableScreen(onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    // Per-screen resources, created the same way as on the other screens of this file.
    val c = learnColors()
    val speaker = rememberArabicVoice()
    val toast = rememberToast()
    // Letter index into ArabicCurriculum.letters, starting at 1 as on the joining screen and set
    // by LetterChips.
    val selected = remember { mutableIntStateOf(1) }
    // Position in the vowels list below, 0 to 6; it starts on Fatha.
    val vowel = remember { mutableIntStateOf(0) }
    // Re-read on every recomposition so the vowel list below always matches the current chip.
    val letter = ArabicCurriculum.letters[selected.intValue]

    // Rebuilt on every recomposition from the current letter: the three short vowels, three long
    // vowels formed by adding the matching carrier letter, and a sukoon form. Each entry holds a
    // chip label, the Arabic form to show and score against, and a Latin reading. If sound were
    // "b", the readings would be "ba", "bi", "bu", "bā", "bī", "bū" and "ab".
    val vowels = listOf(
        Triple("Fatha", letter.fatha, letter.sound + "a"),
        Triple("Kasra", letter.kasra, letter.sound + "i"),
        Triple("Damma", letter.damma, letter.sound + "u"),
        Triple("Long ā", letter.fatha + "ا", letter.sound + "ā"),
        Triple("Long ī", letter.kasra + "ي", letter.sound + "ī"),
        Triple("Long ū", letter.damma + "و", letter.sound + "ū"),
        Triple("Sukoon", "أَ" + letter.char + "ْ", "a" + letter.sound)
    )
    // Safe to index because vowels always has seven entries and the chips below only set indices 0
    // to 6.
    val (vName, vForm, vReading) = vowels[vowel.intValue]
    // Not keyed, so it survives letter and vowel changes on its own; the chip handlers below set
    // it to null by hand when either changes.
    val result = remember { mutableStateOf<ReadingResult?>(null) }
    // rememberLauncherForActivityResult keeps the latest callback, so the result is scored against
    // the vForm current when the recognizer returns. A cancelled or failed result does nothing and
    // leaves the previous score in place.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            // Missing data or a missing results extra becomes an empty list, which is still passed
            // to scoreReading and still recorded.
            val spoken = res.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) ?: emptyList()
            val r = scoreReading(vForm, spoken)
            result.value = r
            // Every successful recognition is recorded under the "speaking" key, whatever its
            // percent.
            model.recordScore("speaking", r.percent)
        }
    }

    LearnPage("Syllable Builder", onBack, subtitle = "Level 07 · letter + vowel = sound", toast = toast.value) {
        // Changing the letter also clears the old score, because the score belongs to the previous
        // syllable.
        LetterChips(selected.intValue) { idx -> selected.intValue = idx; result.value = null }
        // Seven vowel chips in a scrolling row; the selected one uses the accent background and
        // white text.
        Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            vowels.forEachIndexed { i, v ->
                Text(
                    v.first,
                    Modifier.clip(CircleShape)
                        .background(if (i == vowel.intValue) c.accent else c.card)
                        .clickable { vowel.intValue = i; result.value = null }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (i == vowel.intValue) Color.White else c.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }
        // Card shows the letter plus vowel name, the Latin reading, the last score if any, and the
        // large Arabic form with its speak button.
        LearnCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("${letter.char} + $vName", color = c.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("= $vReading", color = c.sub, fontSize = 12.sp)
                    // Shown only after a score exists; it is cleared whenever the letter or vowel
                    // changes.
                    result.value?.let { LearnResultLine(it) }
                }
                // Same string that the speak button speaks and that recognition scores against, so
                // what is shown, heard and scored always match.
                ArabicText(vForm, 44.sp)
                Spacer(Modifier.width(8.dp))
                SpeakButton(speaker) { speaker.speakReply(vForm) }
            }
            Spacer(Modifier.height(8.dp))
            // The score can be written by this onResult and by the launcher callback above; both
            // store their ReadingResult in result.
            SpeakButton(speaker, recognize = true, onResult = { result.value = it }, launcher = launcher, expectedArabic = vForm)
        }

        SectionTitle("Read these")
        // Keyed on the selected letter, so the six practice syllables are reshuffled when the
        // letter changes but stay fixed when only the vowel changes. Letters with index 0 are left
        // out, and take(6) returns fewer syllables if fewer letters remain.
        val pool = remember(selected.intValue) {
            ArabicCurriculum.basic.filter { it.index != 0 }.shuffled().take(6).map {
                // Each chosen letter gets one random form out of the three long and three short
                // vowels.
                listOf(it.fatha + "ا", it.kasra + "ي", it.damma + "و", it.fatha, it.kasra, it.damma).random()
            }
        }
        // weight(1f) gives each syllable box an equal share of the row, however many boxes there
        // are.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            pool.forEach { sy ->
                Box(
                    Modifier.weight(1f).height(58.dp).clip(RoundedCornerShape(14.dp)).background(c.card)
                        .clickable { speaker.speakReply(sy) },
                    contentAlignment = Alignment.Center
                ) { ArabicText(sy, 24.sp) }
            }
        }
        // The boxes only speak their syllable when tapped; nothing here is scored or recorded.
        Text("Tap one to check yourself.", color = c.sub, fontSize = 12.sp)

        // One lesson id for the whole syllable level, worth 30 XP.
        DoneButton(model, "syllables", 30, toast)
    }
}

// ---------- Words ----------

@Composable
fun WordsScreen(onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    // Per-screen resources, created the same way as on the other screens of this file.
    val c = learnColors()
    val speaker = rememberArabicVoice()
    val toast = rememberToast()
    // Read so the learned count and the per-word checkmarks recompose when progress changes.
    @Suppress("UNUSED_VARIABLE") val tick = model.tick
    // Index of the expanded word card; starts at 0 so the first word opens expanded, and null
    // means all cards are closed.
    val open = remember { mutableStateOf<Int?>(0) }
    // Stays null until a word's practice button reports a result through onResult; the launcher
    // below ignores results while it is null.
    val micIndex = remember { mutableStateOf<Int?>(null) }
    // Pairs the score with the index of the word it belongs to, so only that word's card shows it.
    val result = remember { mutableStateOf<Pair<Int, ReadingResult>?>(null) }
    // Scores the recognizer's candidates against the word at micIndex. The early return drops any
    // result that arrives before a word has been marked as the one being practised.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        val idx = micIndex.value ?: return@rememberLauncherForActivityResult
        if (res.resultCode == Activity.RESULT_OK) {
            val w = ArabicCurriculum.words[idx]
            val spoken = res.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) ?: emptyList()
            val r = scoreReading(w.arabic, spoken)
            result.value = idx to r
            model.recordScore("speaking", r.percent)
            // A spoken word counts as correct at 70 percent or more, so 69 is recorded as wrong
            // and 70 as right.
            model.recordAnswer("words", w.arabic, correct = r.percent >= 70)
        }
    }
    // Counts words whose "word_<index>" id is done; with ten words of which three are done, the
    // subtitle reads "3/10 learned".
    val done = ArabicCurriculum.words.indices.count { model.store.isDone("word_$it") }
    LearnPage("Arabic Words", onBack, subtitle = "Level 08 · $done/${ArabicCurriculum.words.size} learned", toast = toast.value) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Two equal-width buttons that only navigate, to the words quiz and to the flashcards.
            LearnButton("Words quiz", Modifier.weight(1f), false, icon = Icons.Filled.Quiz, onClick = { go(Route.WordsQuiz) })
            LearnButton("Flashcards", Modifier.weight(1f), false, icon = Icons.Filled.Style, onClick = { go(Route.FlashcardsApp) })
        }
        ArabicCurriculum.words.forEachIndexed { idx, w ->
            val isDone = model.store.isDone("word_$idx")
            // Tapping an open card closes it and tapping another card opens that one instead, so
            // at most one card is expanded.
            LearnCard(onClick = { open.value = if (open.value == idx) null else idx }) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Fixed 110 dp width keeps the English and Bengali columns aligned from card
                    // to card whatever the length of the Arabic word.
                    ArabicText(w.arabic, 26.sp, modifier = Modifier.width(110.dp))
                    Column(Modifier.weight(1f)) {
                        Text(w.en, color = c.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text(w.bn, color = c.sub, fontSize = 11.sp)
                    }
                    // Checkmark in the good colour when the word is learned, otherwise a chevron
                    // in the line colour.
                    Icon(if (isDone) Icons.Filled.CheckCircle else Icons.Filled.ChevronRight, null, Modifier.size(20.dp), tint = if (isDone) c.good else c.line)
                }
                if (open.value == idx) {
                    Spacer(Modifier.height(10.dp))
                    Text(w.note, color = c.sub, fontSize = 12.sp)
                    Spacer(Modifier.height(8.dp))
                    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Letters of the word that ArabicCurriculum.letter cannot resolve are
                        // skipped, so no chip appears for them.
                        w.letters.forEach { ch ->
                            ArabicCurriculum.letter(ch)?.let { l ->
                                Column(
                                    Modifier.clip(RoundedCornerShape(12.dp)).background(c.bg)
                                        .clickable { speaker.speakReply(ch) }.padding(10.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    ArabicText(ch, 24.sp)
                                    Text("${l.translit} · ${l.sound}", color = c.sub, fontSize = 9.sp)
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // onResult records this card's index first, so the launcher callback can
                        // later find which word was practised.
                        SpeakButton(speaker, recognize = true,
                            onResult = { micIndex.value = idx; result.value = idx to it },
                            launcher = launcher, expectedArabic = w.arabic, label = "Practice aloud")
                        Spacer(Modifier.width(8.dp))
                        SpeakButton(speaker) { speaker.speakReply(w.arabic) }
                        Spacer(Modifier.width(8.dp))
                        Text("Hear it", color = c.sub, fontSize = 12.sp)
                    }
                    // Shown only inside the card whose index matches the stored result.
                    result.value?.takeIf { it.first == idx }?.let { LearnResultLine(it.second) }
                    Spacer(Modifier.height(8.dp))
                    LearnButton("Find in Qur'an", Modifier.fillMaxWidth(), false, icon = Icons.AutoMirrored.Filled.MenuBook, onClick = SearchWordOnAi(w))
                    Spacer(Modifier.height(8.dp))
                    // Uses the same "word_<index>" id that the learned count above reads, worth 20
                    // XP; the toast appears only when completeLesson returns true.
                    LearnButton(
                        if (isDone) "✓ Learned" else "Mark learned · +20 XP",
                        Modifier.fillMaxWidth(), locked = !isDone,
                        onClick = { if (model.completeLesson("word_$idx", 20)) toast.value = "+20 XP" }
                    )
                }
            }
        }
    }
}

// ---------- Makhraj (articulation points) ----------

@Composable
fun MakhrajScreen(onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    // Per-screen resources, created the same way as on the other screens of this file.
    val c = learnColors()
    val speaker = rememberArabicVoice()
    val toast = rememberToast()
    LearnPage("Makhraj Academy", onBack, subtitle = "Level 09 · where each letter comes from", toast = toast.value) {
        Text(
            "There are 5 main areas of articulation. Say each letter with a sukoon after a hamza (أَبْ, أَتْ …) to feel exactly where it comes from.",
            color = c.sub, fontSize = 13.sp
        )
        // One card per MakhrajArea entry in declaration order, numbered from 1 by adding one to
        // the entry's position.
        MakhrajArea.entries.forEachIndexed { i, area ->
            LearnCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        Modifier.size(34.dp).clip(CircleShape).background(c.accentSoft),
                        contentAlignment = Alignment.Center
                    ) { Text("${i + 1}", color = c.accent, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text(area.title, color = c.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text(area.bn, color = c.sub, fontSize = 12.sp)
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text(area.en, color = c.sub, fontSize = 12.sp)
            }
        }
        SectionTitle("Letter by letter")
        // Each group row speaks its whole letters string in one call when tapped; the volume icon
        // only marks the row as tappable.
        ArabicCurriculum.makhrajGroups.forEach { grp ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(c.card)
                    .clickable { speaker.speakReply(grp.letters) }.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(grp.place, color = c.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text(grp.placeBn, color = c.sub, fontSize = 12.sp)
                    Text(grp.area.title, color = c.accent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.width(8.dp))
                ArabicText(grp.letters, 24.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(6.dp))
                Icon(Icons.Filled.VolumeUp, null, Modifier.size(18.dp), tint = c.accent)
            }
        }
        // Opens the tutor with a fixed English prompt about makhraj.
        LearnButton("Ask the AI tutor about makhraj", Modifier.fillMaxWidth(), false, icon = Icons.Filled.SmartToy,
            onClick = { openTutor("Explain makhraj (articulation points) in detail for Arabic letters") })
        // One lesson id for the whole makhraj level, worth 40 XP.
        DoneButton(model, "makhraj", 40, toast)
    }
}

// ---------- Tajweed (rules) ----------

@Composable
fun TajweedScreen(onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    // Per-screen resources, created the same way as on the other screens of this file.
    val c = learnColors()
    val speaker = rememberArabicVoice()
    val toast = rememberToast()
    // Read so the count, the bar and the per-rule badges recompose when progress changes.
    @Suppress("UNUSED_VARIABLE") val tick = model.tick
    // Starts null, so every rule card opens collapsed.
    val open = remember { mutableStateOf<Int?>(null) }
    val tajweed = ArabicCurriculum.tajweed
    // Counts rules whose "tajweed_<index>" id is done, using each rule's position in the full
    // list.
    val done = tajweed.indices.count { model.store.isDone("tajweed_$it") }
    LearnPage("Tajweed Academy", onBack, subtitle = "Level 10 · $done/${tajweed.size} rules", toast = toast.value) {
        LearnCard {
            Text("Makhraj + Tajweed = correct Quran recitation", color = c.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(4.dp))
            Text("$done of ${tajweed.size} rules learned", color = c.sub, fontSize = 12.sp)
            Spacer(Modifier.height(8.dp))
            // Guards against dividing by zero for an empty list; with 3 of 12 rules done the bar
            // is filled to 0.25.
            LearnBar(if (tajweed.isEmpty()) 0f else done.toFloat() / tajweed.size)
        }
        // groupBy keeps groups in order of first appearance and rules in list order within each
        // group.
        val groups = tajweed.groupBy { it.group }
        groups.forEach { (group, rules) ->
            SectionTitle(group)
            rules.forEach { rule ->
                val idx = tajweed.indexOf(rule)
                val isDone = model.store.isDone("tajweed_$idx")
                LearnCard(onClick = { open.value = if (open.value == idx) null else idx }) {
                    Row(verticalAlignment = Alignment.Top) {
                        // A done rule shows a check on a faint good-coloured circle; any other
                        // rule shows its one-based number.
                        Box(Modifier.size(30.dp).clip(CircleShape).background(if (isDone) c.good.copy(alpha = 0.18f) else c.accentSoft),
                            contentAlignment = Alignment.Center) {
                            if (isDone) Icon(Icons.Filled.Check, null, Modifier.size(16.dp), tint = c.good)
                            else Text("${idx + 1}", color = c.accent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text(rule.name, color = c.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            Text(rule.en, color = c.sub, fontSize = 11.sp)
                        }
                        ArabicText(rule.arabic, 22.sp, color = c.text)
                        SpeakButton(speaker) { speaker.speakReply(rule.arabic) }
                    }
                    if (open.value == idx) {
                        Spacer(Modifier.height(10.dp))
                        Text(rule.letters, color = c.sub, fontSize = 12.sp)
                        Spacer(Modifier.height(4.dp))
                        Text("Example: ${rule.example}", color = c.sub, fontSize = 12.sp)
                        Spacer(Modifier.height(10.dp))
                        // For a rule not yet done, the click calls completeLesson with 20 XP and
                        // shows the toast only when that returns true.
                        LearnButton(if (isDone) "✓ Learned — tap to undo" else "I can read this correctly",
                            Modifier.fillMaxWidth(), locked = !isDone,
                            onClick = {
                                if (isDone) toast.value = null
                                else if (model.completeLesson("tajweed_$idx", 20)) toast.value = "+20 XP"
                            })
                    }
                }
            }
        }
    }
}

// ---------- Reading Lab ----------

@Composable
fun ReadingLabScreen(onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    // Per-screen resources, created the same way as on the other screens of this file.
    val c = learnColors()
    val speaker = rememberArabicVoice()
    val toast = rememberToast()
    // Surah names in order of first appearance; first() below throws if readingAyahs is empty, so
    // the list must hold at least one ayah.
    val surahs = ArabicCurriculum.readingAyahs.map { it.surah }.distinct()
    val surah = remember { mutableStateOf(surahs.first()) }
    val ayahsOfSurah = ArabicCurriculum.readingAyahs.filter { it.surah == surah.value }
    // Keyed on the surah, so switching surah starts again at that surah's first ayah.
    val index = remember(surah.value) { mutableIntStateOf(0) }
    // coerceIn keeps the index within the current surah's ayahs.
    val ayah = ayahsOfSurah[index.intValue.coerceIn(0, ayahsOfSurah.lastIndex)]
    val showTranslit = remember { mutableStateOf(true) }
    // Keyed on the ayah, so moving to another ayah starts with no score even without the explicit
    // resets in the navigation buttons.
    val result = remember(ayah) { mutableStateOf<ReadingResult?>(null) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        if (res.resultCode == Activity.RESULT_OK) {
            val spoken = res.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) ?: emptyList()
            val r = scoreReading(ayah.arabic, spoken)
            result.value = r
            model.recordScore("reading", r.percent)
            // A reading counts as correct at 75 percent, a higher bar than the 70 used for single
            // words.
            model.recordAnswer("reading", "", correct = r.percent >= 75)
        }
    }
    LearnPage("Quran Reading Lab", onBack, subtitle = "Read aloud · instant feedback", toast = toast.value) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            surahs.forEach { s ->
                Text(
                    s,
                    Modifier.clip(CircleShape)
                        .background(if (s == surah.value) c.accent else c.card)
                        .clickable { surah.value = s }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (s == surah.value) Color.White else c.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold
                )
            }
        }
        LearnCard {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Header such as "<surah> 2:255", giving the surah name, surah number and ayah
                // number.
                Text("${ayah.surah} ${ayah.surahNumber}:${ayah.number}", color = c.sub, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Caption next to the switch that toggles the transliteration line below the
                    // ayah.
                    Text("ر", color = c.sub, fontSize = 12.sp)
                    Switch(checked = showTranslit.value, onCheckedChange = { showTranslit.value = it },
                        modifier = Modifier.height(28.dp))
                }
            }
            Spacer(Modifier.height(6.dp))
            // Large text size with extra line height leaves room for the marks above and below the
            // letters on long ayahs.
            ArabicText(ayah.arabic, 34.sp, lineHeight = 56.sp)
            if (showTranslit.value) Text(ayah.translit, color = c.sub, fontSize = 12.sp)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                SpeakButton(speaker) { speaker.speakReply(ayah.arabic) }
                Spacer(Modifier.width(8.dp))
                Text("Listen to this ayah", color = c.sub, fontSize = 12.sp)
            }
            Spacer(Modifier.height(8.dp))
            // Recognition is scored against the full ayah text through the launcher above.
            SpeakButton(speaker, recognize = true, onResult = { result.value = it }, launcher = launcher,
                expectedArabic = ayah.arabic)
        }
        result.value?.let { r ->
            LearnCard {
                LearnResultLine(r)
                Spacer(Modifier.height(4.dp))
                // Falls back to a dash when nothing usable was heard.
                Text("Recognized: ${r.heard.ifBlank { "—" }}", color = c.sub, fontSize = 12.sp)
                // Each analysis row appears only when scoreReading supplied that value; the spacer
                // is tied to the first row only.
                r.accuracy?.let {
                    Spacer(Modifier.height(6.dp))
                    AnalysisLine("Pronunciation", it)
                }
                r.fluency?.let { AnalysisLine("Fluency & rhythm", it) }
                r.completeness?.let { AnalysisLine("Words recognized", it) }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Clearing result hides this card and brings back the state before any
                    // attempt.
                    LearnButton("Try again", Modifier.weight(1f), icon = Icons.Filled.Mic, onClick = { result.value = null })
                    // Word i lines up with wordsOk[i]; the tutor is offered only when words were missed.
                    val missed = ayah.arabic.split(" ").filterIndexed { i, _ -> r.wordsOk.getOrNull(i) == false }
                    if (missed.isNotEmpty()) LearnButton("Ask AI", Modifier.weight(1f), false, icon = Icons.Filled.SmartToy, onClick = ReadingLabTutorRequest(ayah, missed, surah))
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Buttons are disabled at each end, and the handlers check the bounds again before
            // moving; each move also clears the score.
            LearnButton("← Previous", Modifier.weight(1f), false, enabled = index.intValue > 0, onClick = { if (index.intValue > 0) { index.intValue -= 1; result.value = null } })
            LearnButton("Next ayah →", Modifier.weight(1f), enabled = index.intValue < ayahsOfSurah.lastIndex, onClick = { if (index.intValue < ayahsOfSurah.lastIndex) { index.intValue += 1; result.value = null } })
        }
        // Opens the full reader at the current surah number with the ayah passed as a query value.
        LearnButton("Open the full surah", Modifier.fillMaxWidth(), false, icon = Icons.AutoMirrored.Filled.MenuBook,
            onClick = { go("${Route.QuranReader}/${ayah.surahNumber}?ayah=${ayah.number}") })
    }
}

/**
 * One labelled percentage row with a coloured bar below it, used for each part of the reading
 * analysis.
 */
@Composable
private fun AnalysisLine(label: String, percent: Int) {
    val c = learnColors()
    Column(Modifier.padding(vertical = 4.dp)) {
        Row {
            Text(label, color = c.sub, fontSize = 13.sp, modifier = Modifier.weight(1f))
            Text("$percent%", color = c.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(3.dp))
        // Bar fill is percent divided by 100, so 72 fills 0.72. Colour bands are good from 80,
        // warn from 60 to 79, and bad below 60, so 72 shows warn.
        LearnBar(percent / 100f, color = when { percent >= 80 -> c.good; percent >= 60 -> c.warn; else -> c.bad }, height = 7)
    }
}
