package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.ai.AiLaunch
import com.solnerix.app.util.AppNavigator

internal fun go(route: String) { AppNavigator.controller?.navigate(route) }

/** Opens the AI chat as the Arabic teacher with [prompt] as the first message. */
internal fun askTeacher(prompt: String) {
    AiLaunch.mode = AiMode.TUTOR
    AiLaunch.prompt = prompt
    go("ai_chat/new")
}

/**
 * Moves a letter station to its next step; after the last step the letter is learned, XP is paid
 * and the station shows its finish card.
 */
internal fun letterStationNext(
    steps: List<String>,
    s: AwStore,
    l: ArabicLetter,
    vm: AwViewModel,
    stepState: MutableIntState,
    finishedState: MutableState<Boolean>,
) {
    if (stepState.intValue < steps.lastIndex) { stepState.intValue++; return }
    val first = !s.isLearned(l)
    s.markLearned(l)
    s.addXp(if (first) 60 else 20)
    s.collectAchievements()
    vm.touch()
    finishedState.value = true
}

/** Texts of the Arabic World shell that go through the app's translation. */
enum class TextKey(val en: String) { CommonBack("Back") }

/** The text of [key] in the chosen language. */
fun Text(key: TextKey): String = Lang.tr(key.en)

/** A small rounded chip holding a row. */
@Composable
fun LetterChip(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    backgroundColor: Color = AwColors.Card,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier.clip(RoundedCornerShape(50)).background(backgroundColor)
            .border(1.dp, AwColors.Border, RoundedCornerShape(50)).clickable(onClick = onClick).padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** Spaced-repetition entries by key ("srs.<letter>.<item>" or "<letter>.<item>"); empty until one is recorded. */
object MasteryStore {
    class Entry(val mastered: Boolean)
    private val entries = HashMap<String, Entry>()
    fun all(): Map<String, Entry> = entries
}

/** A big coloured card of the play menu: emoji, title and a line of detail. */
@Composable
fun ModeCard(emoji: String, title: String, detail: String, color: Color, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
            .background(Brush.horizontalGradient(listOf(color, color.copy(alpha = 0.55f))))
            .border(1.dp, Color(0x44FFFFFF), RoundedCornerShape(20.dp)).clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, fontSize = 30.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontWeight = FontWeight.Black)
            Text(detail, color = AwInk, fontSize = 12.sp)
        }
    }
}
