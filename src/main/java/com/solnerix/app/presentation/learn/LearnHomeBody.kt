/*
 * Builds the Academy home body inside the caller's column. It reads progress from
 * LearnProgressStore and the view model, and turns each tap into navigation by passing a route
 * string to go. The level card derives its numbers from xp and XP_PER_LEVEL. The continue card
 * always targets the module passed in as next, and the placement prompt joins it only for a
 * learner with no placement and no finished lessons. selectLanguage sets the chosen language code
 * through LearnStrings and only then closes the picker, so the language is set by the time the
 * picker goes away.
 */
package com.solnerix.app.presentation.learn

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Hearing
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Style
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnStrings.t

/** Picks the Academy language, then closes the picker. */
internal fun selectLanguage(context: Context, lang: LearnLang, onDismiss: () -> Unit) {
    LearnStrings.set(context, lang.code)
    onDismiss()
}

/**
 * The Academy home body: level card, where to continue (or the placement test), practice tiles,
 * the AI tutor, the ten modules and the 7-day alphabet plan.
 */
@Composable
internal fun ColumnScope.LearnBodyContent(
    store: LearnProgressStore,
    modules: List<LearnModule>,
    c: LearnColors,
    vm: LearnViewModel,
    next: LearnModule,
    dueCount: Int,
    mistakes: Int,
) {
    // ── Level ──
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
            .background(Brush.linearGradient(listOf(c.accent, c.accent.copy(alpha = 0.75f))))
            .padding(16.dp),
    ) {
        Text(t("level", store.level), color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
        // The remainder of xp modulo XP_PER_LEVEL is the progress inside the current level. For
        // example, with a per-level value of 100 and 250 xp, the line is built from 50, 100 and
        // level + 1.
        val per = LearnProgressStore.XP_PER_LEVEL
        Text(t("xpTo", store.xp % per, per, store.level + 1), color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // The bar takes store.levelProgress from the store rather than recomputing it from the
        // remainder above.
        LearnBar(store.levelProgress, color = c.gold, height = 6)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            HeroStat("🔥", "${store.streak}", t("streak"), Modifier.weight(1f))
            HeroStat("⭐", "${store.xp}", t("totalXp"), Modifier.weight(1f))
            HeroStat("🎯", "${store.xpToday}/${store.dailyGoal}", t("today"), Modifier.weight(1f))
        }
        Spacer(Modifier.height(10.dp))
        // overallProgress becomes a whole percent by truncation, so 0.999 shows 99, not 100.
        Text(t("courseProgress", (vm.overallProgress * 100).toInt()), color = Color.White, fontSize = 12.sp)
    }

    // ── Continue, or find the starting point first ──
    if (store.placementModule == null && store.lessonsDone().isEmpty()) {
        LearnCard(onClick = LearnAssessmentAction) {
            Text(t("placeT"), color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(t("placeS"), color = c.sub, fontSize = 12.sp)
        }
    }
    // Both the card and its button call go(next.route), so a tap anywhere on the card does the
    // same as the button.
    LearnCard(onClick = { go(next.route) }) {
        Text(t("continueL"), color = c.accent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Text(next.title, color = c.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(next.subtitle, color = c.sub, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        LearnButton(t("continueB"), Modifier.fillMaxWidth()) { go(next.route) }
    }

    // ── Practice ──
    SectionTitle(t("practice"))
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Each tile hands go either a literal route or a Routes constant. The flashcard tile's
        // subtitle is filled with dueCount.
        PracticeTile(Icons.Filled.Style, t("flash"), t("due", dueCount), c.accent, Modifier.weight(1f)) { go("learn_flashcards") }
        PracticeTile(Icons.Filled.Quiz, t("quiz"), t("adaptive"), c.gold, Modifier.weight(1f)) { go(Routes.QUIZZES) }
        PracticeTile(Icons.Filled.Hearing, t("listen"), t("hearPick"), c.warn, Modifier.weight(1f)) { go("learn_quiz/listen") }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        PracticeTile(Icons.Filled.Mic, t("speak"), t("readingLab"), c.good, Modifier.weight(1f)) { go("learn_reading") }
        PracticeTile(Icons.Filled.Edit, t("write"), t("trace"), c.accent, Modifier.weight(1f)) { go("learn_trace/0") }
        // The subtitle depends on the count: a positive number fills the toFix string with it,
        // while zero or less shows allClear.
        PracticeTile(
            Icons.Filled.Replay, t("mistakes"), if (mistakes > 0) t("toFix", mistakes) else t("allClear"),
            c.bad, Modifier.weight(1f),
        ) { go("learn_mistakes") }
    }

    // ── AI tutor ──
    LearnCard {
        Text(t("tutor"), color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(t("tutorS"), color = c.sub, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // Each suggestion key is translated twice, once for the label and once on tap. The tutor
        // therefore receives the same text the learner saw; openTutor sets TUTOR mode and the
        // prompt before it navigates.
        listOf("q1", "q2", "q3").forEach { q ->
            Text(
                t(q),
                Modifier.fillMaxWidth().padding(vertical = 3.dp).clip(RoundedCornerShape(12.dp))
                    .background(c.accentSoft).clickable { openTutor(t(q)) }.padding(10.dp),
                color = c.text, fontSize = 12.sp,
            )
        }
        Spacer(Modifier.height(6.dp))
        // The outlined button opens the tutor with store.summary() as its first prompt, instead of
        // one of the suggestions.
        LearnButton(t("askTutor"), Modifier.fillMaxWidth(), filled = false) { openTutor(store.summary()) }
    }

    // ── Course ──
    SectionTitle(t("course"))
    // Modules are compared by number, not by identity, and only the one matching next.number is
    // marked as current.
    modules.forEach { ModuleRow(it, it.number == next.number) }

    // ── 7-day alphabet plan: a day is done once all of its letters are learned ──
    Row {
        Text(t("plan"), color = c.text, fontSize = 16.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        Text(t("fullPlan"), color = c.accent, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable { go("learn_progress") })
    }
    // lettersLearned is read once and shared by every day tile, both to mark days as done and to
    // build each tile's tap action.
    val learned = store.lettersLearned()
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // A day is done only when every letter in its group resolves to an index found in learned.
        // Because all is true on an empty collection, an empty group counts as done.
        ArabicCurriculum.alphabetPlan.forEachIndexed { i, group ->
            val done = group.all { ArabicCurriculum.letter(it)?.index in learned }
            Column(
                Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(if (done) c.accent else c.card)
                    .clickable(onClick = NextLetterAction(group, learned)).padding(vertical = 8.dp),
                horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally,
            ) {
                Text(t("day", i + 1), color = if (done) Color.White else c.sub, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                // Days that are not done show their group's first letter. An empty group is always
                // done, so first() is never reached for it.
                Text(if (done) "✓" else group.first(), color = if (done) Color.White else c.text, fontSize = 15.sp)
            }
        }
    }
    Text(t("disclaimer"), color = c.sub, fontSize = 11.sp)
}
