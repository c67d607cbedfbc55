/*
 * Draws the learning progress panels from LearnProgressStore data: a bar chart of the past week's
 * XP, a picker for the daily XP goal, and a checklist of the alphabet plan. Both composables are
 * ColumnScope extensions, so callers must invoke them inside a Column. Values are read straight
 * from the store each time they compose. The only write is the goal picker, which sets
 * store.dailyGoal and then calls model.touch(). Plan content comes from ArabicCurriculum, checked
 * against the store's learned letters.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.LearnProgressStore
import com.solnerix.app.i18n.Text

/**
 * Weekly XP bars + daily goal picker ([Content]); the alphabet study plan ([invoke]): one row per
 * day of the alphabet plan, followed by the week plan lines.
 */
internal class LearnProgressContent(
    private val colors: LearnColors,
    private val store: LearnProgressStore,
    private val model: LearnViewModel,
) {
    @Composable
    fun ColumnScope.Content() {
        Text("This week", color = colors.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        val week = store.lastWeekXp()
        val goal = store.dailyGoal
        // Chart ceiling is the larger of the week's highest XP and the goal, so the goal line
        // always fits; e.g. highest 40 with goal 50 gives 50. maxOf throws on an empty list, so
        // lastWeekXp() must return at least one day.
        val maxVal = (week.maxOf { it.second }).coerceAtLeast(goal).toFloat()
        Row(
            Modifier
                .fillMaxWidth()
                .height(120.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Each pair is destructured as (day label, XP), and every day gets an equal-width
            // column with its bar growing up from the bottom.
            week.forEachIndexed { i, (day, xp) ->
                Column(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Only non-zero days get a number above the bar.
                    if (xp > 0) Text("$xp", color = colors.sub, fontSize = 10.sp)
                    // Bar height is a share of the 120 dp row. With maxVal 50, 40 XP gives 0.8 and
                    // 10 XP gives 0.2. 0 XP is raised to 0.03 so an empty day still shows a stub.
                    // Anything above 0.8 is capped, which leaves room for the value and the day
                    // label.
                    val frac = (xp / maxVal).coerceIn(0.03f, 0.8f)
                    // Full accent once the goal is met, faded accent for partial progress, soft
                    // color for no XP.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .fillMaxHeight(frac)
                            .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                            .background(
                                if (xp >= store.dailyGoal) colors.accent
                                else if (xp > 0) colors.accent.copy(alpha = 0.45f)
                                else colors.soft
                            ),
                    )
                    Spacer(Modifier.height(4.dp))
                    // Label keeps only the first two characters of the day name; the last entry in
                    // the list is shown bold in the main text color.
                    Text(
                        day.take(2),
                        color = if (i == week.lastIndex) colors.text else colors.sub,
                        fontSize = 11.sp,
                        fontWeight = if (i == week.lastIndex) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
        Spacer(Modifier.height(10.dp))
        // Daily goal
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Daily goal", color = colors.sub, fontSize = 13.sp, modifier = Modifier.weight(1f))
            // Fixed goal choices; the chip equal to store.dailyGoal is filled, and a stored goal
            // outside these four leaves none filled.
            for (g in listOf(20, 30, 50, 80)) {
                Text(
                    "$g XP",
                    modifier = Modifier
                        .padding(start = 6.dp)
                        .clip(CircleShape)
                        .background(if (store.dailyGoal == g) colors.accent else colors.soft)
                        .clickable { store.dailyGoal = g; model.touch() }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    color = if (store.dailyGoal == g) Color.White else colors.text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }

    @Composable
    fun ColumnScope.invoke() {
        // ─── Alphabet plan: a day is checked once all of its letters are learned ───
        val avail = store.lettersLearned()
        ArabicCurriculum.alphabetPlan.forEachIndexed { i, lets ->
            val allLearned = lets.all { sym -> ArabicCurriculum.letter(sym)?.index in avail }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable {
                    }
                    .padding(vertical = 8.dp)
            ) {
                Text(if (allLearned) "✅" else "⬜", fontSize = 16.sp)
                Spacer(Modifier.width(10.dp))
                // Days are numbered from one.
                Text(
                    "Day ${i + 1}",
                    color = colors.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                // Letters are joined with two spaces so the Arabic glyphs stay visually apart.
                ArabicText(lets.joinToString("  "), fontSize = 22.sp)
            }
        }

        Spacer(Modifier.height(6.dp))
        // The first weekPlan line is skipped; the remaining lines follow in order as secondary
        // text.
        ArabicCurriculum.weekPlan.drop(1).forEach { line ->
            Text(line, color = colors.sub, fontSize = 13.sp,
                 modifier = Modifier.padding(vertical = 3.dp))
        }
    }
}
