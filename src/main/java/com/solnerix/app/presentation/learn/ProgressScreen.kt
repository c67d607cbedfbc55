/*
 * Builds a learner's progress report screen from the counts, accuracies and scores a
 * LearnProgressStore reports through the view model. LearnProgressScreen computes one list of
 * (label, shown text, bar fraction) triples. It hands that list both to LetterGridContent, which
 * picks weak areas from it for next week's tips, and to StatsContent, which draws one labelled bar
 * per entry. Around these it lays out streak boxes, badge rows of three, a study-plan card and a
 * tutor button, while StatBox, ReportLine and formatDuration only format and draw the values they
 * are passed.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.i18n.Text

/** Progress & report screen. */
@Composable
fun LearnProgressScreen(onBack: () -> Unit, model: LearnViewModel = hiltViewModel()) {
    val colors = learnColors()
    val store = model.store
    // Read so the screen recomposes when progress changes
    model.tick

    // The count of learned letters feeds the 29-letter stat, the grid header and nextWeekTips, so
    // all three agree.
    val learned = store.lettersLearned().size
    // Tajweed progress counts finished lesson ids that carry the "tajweed_" prefix, shown against
    // the number of tajweed lessons in the curriculum.
    val tajweedDone = store.lessonsDone().count { it.startsWith("tajweed_") }

    // Each triple is label, shown text and a 0–1 bar fraction. accuracy gives a fraction that is
    // scaled up and truncated, so 0.756 shows "75%". averageScore gives a whole percent that is
    // scaled down, so 82 shows "82%" over a 0.82 bar. An untried area shows "—" with an empty bar,
    // and LetterGridContent relies on that exact text.
    val stats = listOf(
        Triple("Letters learned", "$learned/29", learned / 29f),
        Triple("Letter recognition", store.accuracy("letters")?.let { "${(it * 100).toInt()}%" } ?: "—", store.accuracy("letters") ?: 0f),
        Triple("Harakat", store.accuracy("harakat")?.let { "${(it * 100).toInt()}%" } ?: "—", store.accuracy("harakat") ?: 0f),
        Triple("Words", store.accuracy("words")?.let { "${(it * 100).toInt()}%" } ?: "—", store.accuracy("words") ?: 0f),
        Triple("Pronunciation", store.averageScore("speaking")?.let { "$it%" } ?: "—", (store.averageScore("speaking") ?: 0) / 100f),
        Triple("Quran reading", store.averageScore("reading")?.let { "$it%" } ?: "—", (store.averageScore("reading") ?: 0) / 100f),
        Triple("Writing", store.averageScore("tracing")?.let { "$it%" } ?: "—", (store.averageScore("tracing") ?: 0) / 100f),
        Triple("Tajweed", "$tajweedDone/${ArabicCurriculum.tajweed.size}", tajweedDone.toFloat() / ArabicCurriculum.tajweed.size),
    )

    LearnPage("Progress & Report", onBack, "Level ${store.level} · ${store.xp} XP") {
        // Streak / stats row
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Equal weights give the four boxes the same width whatever their text.
            StatBox("🔥", "${store.streak}", "Streak", Modifier.weight(1f))
            StatBox("🏅", "${store.bestStreak}", "Best", Modifier.weight(1f))
            StatBox("⏱", formatDuration(store.practiceMs), "Practice", Modifier.weight(1f))
            StatBox("📚", "${store.lessonsDone().size}", "Lessons", Modifier.weight(1f))
        }

        LearnCard { with(LearnProgressContent(colors, store, model)) { Content() } }

        LearnCard { LetterGridContent(colors, store, stats, learned) }

        // Statistics
        SectionTitle("Learning statistics")
        LearnCard { StatsContent(stats, colors) }

        // Achievements
        SectionTitle("Achievements")
        val badges = store.badges()
        // Badges are laid out three per row, and earned and locked badges are both listed.
        badges.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { b ->
                    Column(
                        modifier = Modifier.weight(1f).clip(RoundedCornerShape(18.dp))
                            .background(if (b.earned) colors.gold.copy(alpha = 0.14f) else colors.card).padding(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // A locked badge swaps its emoji for a lock but still shows its title and
                        // detail, so the learner can see what remains to earn.
                        Text(if (b.earned) b.emoji else "🔒", fontSize = 28.sp)
                        Text(b.title, color = if (b.earned) colors.text else colors.sub, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                        Text(b.detail, color = colors.sub, fontSize = 10.sp, maxLines = 2)
                    }
                }
                // Spacers pad a short last row so each badge keeps a third of the width; with 7
                // badges the last row holds 1 badge and 2 spacers.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }

        SectionTitle("Study plan")
        LearnCard { with(LearnProgressContent(colors, store, model)) { invoke() } }
        // Each tap builds a fresh TutorRequestAction for the store and invokes it straight away.
        LearnButton("Ask the tutor for my 7-day plan", Modifier.fillMaxWidth(), false, icon = Icons.Filled.SmartToy, onClick = { TutorRequestAction(store)() })

        Text(
            "Certificates and scores in this app are for motivation only — they are not a formal Qur'an or tajweed qualification.",
            color = colors.sub, fontSize = 11.sp,
        )
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
private fun StatBox(emoji: String, value: String, label: String, modifier: Modifier) {
    val colors = learnColors()
    Column(
        modifier = modifier.clip(RoundedCornerShape(16.dp)).background(colors.card).padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(emoji, fontSize = 18.sp)
        Text(value, color = colors.text, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(label, color = colors.sub, fontSize = 11.sp)
    }
}

@Composable
private fun ReportLine(label: String, value: String) {
    val colors = learnColors()
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, color = colors.sub, fontSize = 13.sp, modifier = Modifier.weight(1f))
        Text(value, color = colors.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Integer division drops partial minutes: 3,725,000 ms is 62 minutes and shows "1h 2m", while
 * 59,999 ms shows "0m".
 */
private fun formatDuration(ms: Long): String {
    val m = ms / 60_000
    return if (m < 60) "${m}m" else "${m / 60}h ${m % 60}m"
}

/** Next-week plan based on where the learner is. */
private fun nextWeekTips(letters: Int, weak: List<String>, reading: Int?): List<String> {
    val tips = mutableListOf<String>()
    if (letters < 29) tips += "Learn ${minOf(4, 29 - letters)} new letters a day until the alphabet is done"
    if (weak.isNotEmpty()) tips += "5 minutes a day on ${weak.joinToString(" / ")} (Mistakes → Retest)"
    tips += "Review your flashcards every day"
    if (letters >= 20) {
        tips += if (reading == null) "Try the Quran Reading Lab with Al-Fatihah" else "10 minutes of reading in the Reading Lab daily"
    }
    return tips
}

/** The alphabet at a glance (learned letters filled), then next week's tips from the weak areas. */
@Composable
private fun ColumnScope.LetterGridContent(
    colors: LearnColors,
    store: LearnProgressStore,
    stats: List<Triple<String, String, Float>>,
    learned: Int,
) {
    Text("Alphabet · $learned/29", color = colors.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    val done = store.lettersLearned()
    // Letters are drawn eight to a row, and a letter counts as done when its index is in the
    // learned set.
    ArabicCurriculum.letters.chunked(8).forEach { row ->
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.padding(bottom = 6.dp)) {
            row.forEach { l ->
                Box(
                    Modifier.weight(1f).height(36.dp).clip(RoundedCornerShape(10.dp))
                        .background(if (l.index in done) colors.accent.copy(alpha = 0.18f) else colors.soft),
                    contentAlignment = Alignment.Center,
                ) { ArabicText(l.char, 18.sp, color = if (l.index in done) colors.accent else colors.sub) }
            }
            // Spacers pad the last row so its cells stay one eighth of the width, like the full
            // rows above.
            repeat(8 - row.size) { Spacer(Modifier.weight(1f)) }
        }
    }
    // An area with a score below 60% is weak; one never tried ("—") is not.
    val weak = stats.filter { it.second != "—" && it.third < 0.6f }.map { it.first }
    Spacer(Modifier.height(6.dp))
    Text("Next week", color = colors.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    nextWeekTips(learned, weak, store.averageScore("reading")).forEach { ReportLine("•", it) }
}

/** One line a statistic: its label and value over a bar. */
@Composable
private fun ColumnScope.StatsContent(stats: List<Triple<String, String, Float>>, colors: LearnColors) {
    // Bars are green-coded from 0.8, accent from 0.6 and warn below that, so 0.75 draws an accent
    // bar and an untried area's 0 draws a warn bar.
    stats.forEach { (label, value, fraction) ->
        ReportLine(label, value)
        LearnBar(fraction, color = if (fraction >= 0.8f) colors.good else if (fraction >= 0.6f) colors.accent else colors.warn, height = 5)
        Spacer(Modifier.height(6.dp))
    }
}
