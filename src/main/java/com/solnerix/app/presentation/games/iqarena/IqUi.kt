/*
 * Holds the shared look and helpers of the IQ Arena screens: the colour palette, route building
 * and navigation, the UScreen frame, and the UCard, NavRow and Bar building blocks. KQuiz runs
 * arena questions through the Arabic World QuizRun by converting each KQ with toAw. A few small
 * internal functions give extracted actions access to Compose state holders.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.GameResult
import com.solnerix.app.presentation.games.arabicworld.MiniCtx
import com.solnerix.app.presentation.games.arabicworld.QuizRun
import com.solnerix.app.util.AppNavigator

// Knowledge Universe palette.
val UGold = Color(0xFFF2C14E)
val UInk = Color(0xFFEAF0FA)
val UDim = Color(0xFF94A6C4)
val UCyan = Color(0xFF00D1FF)
val UGreen = Color(0xFF39FF9F)
val URose = Color(0xFFE0435D)
val UBg = Color(0xFF0A0830)
val UPanel = Color(0xE6161245)

/**
 * The safe call makes this do nothing while AppNavigator has no controller.
 */
internal fun go(route: String) { AppNavigator.controller?.navigate(route) }

/** Where to practise a category: cognitive games in the cognitive lab, recall in Read & Recall, the rest as a game. */
fun practiceRoute(c: Cat): String = when {
    // The cognitive check comes first, so it decides before the RECALL case. Any other category
    // maps to its lower-cased name, for example Cat.MATH gives "iq_play/math".
    c.cognitive -> "iq_lab/cog"
    c == Cat.RECALL -> "iq_recall"
    else -> "iq_play/${c.name.lowercase()}"
}

/** The launch position (metres) of a projectile after [t] seconds at the lab's current angle, speed and planet. */
internal fun projectilePos(angle: MutableFloatState, speed: MutableFloatState, planet: MutableState<Planet>, t: Float): Offset =
    planetPosition(angle.floatValue, speed.floatValue, planet.value, t)

internal fun answeredIndex(answered: MutableState<Int?>): Int? = answered.value

/** Full-screen frame of every IQ Arena screen: back arrow, title and a scrolling column. */
@Composable
fun UScreen(
    title: String, subtitle: String, onBack: () -> Unit,
    top: Color = Color(0xFF1A1060), bg: Color = UBg, gold: Color = UGold, dim: Color = UDim,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The gradient runs from top at the top edge to bg at the bottom, behind the scrolling column.
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(top, bg)))) {
        // Scrolling is applied before the inner padding, so the padding scrolls with the content.
        // The status and navigation bar insets keep the header and last item clear of system bars.
        Column(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()
                .verticalScroll(rememberScrollState()).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", Modifier.size(28.dp).clickable(onClick = onBack), tint = Color.White)
                Spacer(Modifier.width(10.dp))
                Column {
                    Text(title, color = gold, fontSize = 20.sp, fontWeight = FontWeight.Black)
                    // An empty subtitle takes no row, so the title stands alone.
                    if (subtitle.isNotEmpty()) Text(subtitle, color = dim, fontSize = 12.sp)
                }
            }
            content()
        }
    }
}

/** A rounded panel holding a column. */
@Composable
fun UCard(border: Color = Color(0x33FFFFFF), panel: Color = UPanel, content: @Composable ColumnScope.() -> Unit) {
    // Clip, background and border all use the same 22 dp shape, so the fill and outline line up at
    // the corners.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(panel)
            .border(1.dp, border, RoundedCornerShape(22.dp)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

/** A tappable row: emoji, title and one line of detail. */
@Composable
fun NavRow(emoji: String, title: String, detail: String, color: Color = UCyan, onClick: () -> Unit) {
    // clickable sits after clip, so the touch ripple stays inside the rounded shape. It sits
    // before padding, so the whole row, padding included, responds to taps.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(color.copy(alpha = 0.12f))
            .border(1.dp, color.copy(alpha = 0.5f), RoundedCornerShape(18.dp)).clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, fontSize = 26.sp)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = Color.White, fontWeight = FontWeight.Black)
            Text(detail, color = UDim, fontSize = 12.sp)
        }
        Text("›", color = color, fontSize = 22.sp, fontWeight = FontWeight.Black)
    }
}

/** A labelled 0–100 bar. */
@Composable
fun Bar(label: String, value: Int, color: Color) {
    Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
        Row {
            Text(label, Modifier.weight(1f), color = UInk, fontSize = 13.sp)
            Text("$value", color = color, fontSize = 13.sp, fontWeight = FontWeight.Black)
        }
        Box(Modifier.fillMaxWidth().height(8.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
            // The fill width is value / 100 clamped to 0..1. For example, 37 fills 37 %, 150 fills
            // the bar and a negative value leaves it empty, while the label above shows the raw
            // number.
            Box(Modifier.fillMaxWidth((value / 100f).coerceIn(0f, 1f)).fillMaxHeight().clip(CircleShape).background(color))
        }
    }
}

/** A multiple-choice run over arena questions, played with the Arabic World quiz. */
@Composable
fun KQuiz(title: String, questions: List<KQ>, onDone: (GameResult) -> Unit) {
    // Created once per KQuiz in the composition, with an empty list, null and a callback that
    // ignores its three arguments.
    val ctx = remember { MiniCtx(emptyList(), null) { _, _, _ -> } }
    // Questions are converted to the Arabic World form only when the questions list changes.
    QuizRun(title, remember(questions) { questions.map { it.toAw() } }, ctx, onDone = onDone)
}
