/*
 * Draws the quiz game screen over a canvas studio backdrop. It reads all game state from
 * MillionaireViewModel and sends user actions back through begin, lock, use, walkAway and next.
 * The phase value picks what is shown: an intro card, the question grid with lifelines and
 * walk-away buttons, or an end card for the won, walked-away and wrong outcomes. The host line is
 * revealed one character at a time, and two endless animations drive the rotating ticker lights
 * and the pulsing glows. Lifelines get a say callback so they can speak text through the
 * remembered speaker.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.arabicLocale
import com.solnerix.app.presentation.salah.component.rememberSpeaker
import kotlinx.coroutines.delay

/** Arabic Millionaire: a ten-step question ladder with lifelines, safe steps
 *  and the option to walk away with the banked amount. */
@Composable
fun ArabicMillionaireScreen(
    onBack: () -> Unit,
    vm: MillionaireViewModel = hiltViewModel(),
) {
    val speaker = rememberSpeaker()
    // Each call passes an id built from System.nanoTime with an "m" prefix, so successive
    // utterances get distinct ids; the text is always spoken with arabicLocale.
    val say: (String) -> Unit = { speaker.speak("m" + System.nanoTime(), it, arabicLocale) }
    // typewriter for the host line
    val typed = remember(vm.hostLine) { mutableIntStateOf(0) }
    // The effect is cancelled and relaunched whenever hostLine changes. It adds one character
    // about every 16 ms, so a 60-character line is fully shown after roughly one second.
    LaunchedEffect(vm.hostLine) {
        while (typed.intValue < vm.hostLine.length) { delay(16); typed.intValue++ }
    }
    val t = rememberInfiniteTransition(label = "studio")
    // orbit runs linearly from 0 to 360 degrees over 14 seconds and then jumps back to 0, giving a
    // steady rotation for the ticker lights.
    val orbit by t.animateFloat(
        0f, 360f, infiniteRepeatable(tween(14000, easing = LinearEasing)), label = "spin")
    // pulse goes from 0.4 to 1 and back, 900 ms each way. It scales the alpha of the ticker lights
    // and of the hot seat border.
    val pulse by t.animateFloat(
        0.4f, 1f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "p")
    // Local UI state only: the ladder panel is toggled by tapping the ladder emoji and is not kept
    // in the view model.
    var showLadder by remember { mutableStateOf(false) }

    // The Box stacks the full-size canvas underneath the scrolling content column.
    Box(Modifier.fillMaxSize().background(Color(0xFF05061A))) {
        // studio backdrop: radial glow, pedestal rings, ticker lights, spotlight beams
        Canvas(Modifier.fillMaxSize()) {
            // The glow is centred at 55% of the screen height and its radius is 70% of the height,
            // so it fades to the base colour near the edges.
            drawRect(Brush.radialGradient(
                listOf(Color(0xFF2A1260), Color(0xFF0B0B2E), Color(0xFF05061A)),
                center = Offset(size.width / 2f, size.height * 0.55f),
                radius = size.height * 0.7f))
            // hot seat pedestal
            val c = Offset(size.width / 2f, size.height * 0.48f)
            // There are three flattened rings with radii of 32%, 44% and 56% of the width. Each is
            // 0.32 times as tall as it is wide, and the alpha drops from 0.25 to 0.19 to 0.13
            // going outward.
            repeat(3) { i ->
                val r = size.width * (0.32f + i * 0.12f)
                drawOval(
                    Color(0xFF6C4BFF).copy(alpha = 0.25f - i * 0.06f),
                    topLeft = Offset(c.x - r, c.y - r * 0.32f),
                    size = Size(r * 2f, r * 0.64f),
                    style = Stroke(3f))
            }
            // ticker lights around the desk
            repeat(12) { i ->
                val ang = Math.toRadians((orbit + i * 30f).toDouble())
                // Twelve lights sit 30 degrees apart on an ellipse with the same 0.32 squash as
                // the rings. Adding orbit to each angle turns the whole set together, and the
                // alpha pulse*0.5 ranges from 0.2 to 0.5.
                val rr = size.width * 0.44f
                drawCircle(
                    Color(0xFFFFD86B).copy(alpha = pulse * 0.5f),
                    4f,
                    Offset(c.x + kotlin.math.cos(ang).toFloat() * rr,
                           c.y + kotlin.math.sin(ang).toFloat() * rr * 0.32f))
            }
            // spotlight beams from the top
            repeat(5) { i ->
                val x = size.width * (0.1f + i * 0.2f)
                // Each beam is a quadrilateral, 8 px wide at the top at x and 40 px wide at
                // pedestal height. Its base moves 30 px right per beam, and the tops sit at 10%,
                // 30%, 50%, 70% and 90% of the width.
                val beam = Path().apply {
                    moveTo(x - 4f, 0f)
                    lineTo(c.x - 60f + i * 30f, c.y)
                    lineTo(c.x - 20f + i * 30f, c.y)
                    lineTo(x + 4f, 0f)
                    close()
                }
                // The vertical gradient ends at the pedestal's y, so each beam fades to
                // transparent exactly where it meets the desk.
                drawPath(
                    beam,
                    Brush.verticalGradient(listOf(Color(0x336C4BFF), Color.Transparent),
                        endY = c.y))
            }
        }

        // Bar paddings are applied before verticalScroll, so scrolled content stays clear of the
        // status and navigation bars.
        Column(
            Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // top bar: back, ladder peek, step + banked
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    "Back",
                    Modifier.size(28.dp).clickable(onClick = onBack),
                    tint = Color.White,
                )
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        "🌙 ARABIC MILLIONAIRE",
                        color = AwGold,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Black,
                        letterSpacing = 2.sp,
                    )
                    // vm.step indexes MillionaireLadder.steps directly, so it must stay inside
                    // that list's range. The first element of the pair is the label shown for the
                    // current step.
                    val req = MillionaireLadder.steps[vm.step].first
                    val banked = vm.banked
                    Text(
                        "Step ${vm.step + 1}/10 · $req · banked $banked",
                        color = AwDim,
                        fontSize = 12.sp,
                    )
                }
                // Tapping flips showLadder, which shows or hides the LadderPanel below.
                Text("🪜", modifier = Modifier.clickable { showLadder = !showLadder }, fontSize = 24.sp)
            }
            if (showLadder) LadderPanel(vm.step)

            // host speech line
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
                    .background(Color(0xCC1A1250)).border(1.dp, Color(0xFF6C4BFF), RoundedCornerShape(18.dp)).padding(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text("🎙️", fontSize = 24.sp)
                Spacer(Modifier.width(8.dp))
                // take shows only the typed prefix of the host line. It clamps when the counter
                // exceeds the length, so an overshoot cannot throw.
                Text(
                    vm.hostLine.take(typed.intValue),
                    color = AwInk,
                    fontSize = 14.sp,
                    lineHeight = 19.sp,
                )
            }

            // INTRO and the three end phases get their own panels. Every other phase, including
            // ASK and RIGHT, falls through to the question view.
            when (vm.phase) {
                MPhase.INTRO -> Column(
                    Modifier.fillMaxWidth().padding(vertical = 20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Box(
                        Modifier.size(140.dp).clip(CircleShape)
                            .background(Brush.radialGradient(listOf(Color(0xFF6C4BFF), Color(0xFF1A1250)))).border(3.dp, AwGold.copy(alpha = pulse), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("💺", fontSize = 64.sp)
                    }
                    Text("Take the HOT SEAT", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
                    Text("Safe at steps 5 and 8 · six lifelines · walk away any time", color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center)
                    AwButton("START", Modifier.fillMaxWidth(), onClick = { vm.begin() })
                }
                MPhase.WON, MPhase.WALKED, MPhase.WRONG -> EndPanel(vm, onBack)
                else -> {
                    QuestionPanel(vm)
                    Lifelines(vm, say)
                    // After a correct answer the player can walk away or go on. During ASK only
                    // walking away is offered, and other phases in this branch show neither
                    // button.
                    if (vm.phase == MPhase.RIGHT) {
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            AwButton("Walk away (${vm.banked})", Modifier.weight(1f), onClick = { vm.walkAway() })
                            AwButton("Next question ›", Modifier.weight(1f), onClick = { vm.next() })
                        }
                    } else if (vm.phase == MPhase.ASK) {
                        AwButton("Walk away with ${vm.banked}", Modifier.fillMaxWidth(), onClick = { vm.walkAway() })
                    }
                }
            }
        }
    }
}

@Composable
private fun QuestionPanel(model: MillionaireViewModel) {
    // q.big is optional. When present it is drawn at size 84 if it has at most two characters,
    // otherwise at 48.
    val q = model.q
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
            .background(Brush.verticalGradient(listOf(Color(0xEE1D1460), Color(0xEE0B0B2E))))
            .border(2.dp, AwGold.copy(alpha = 0.7f), RoundedCornerShape(24.dp)).padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        q.big?.let { BigLetter(it, if (it.length <= 2) 84 else 48) }
        Text(q.prompt, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
    }
    // four options as a 2x2 grid
    val letters = listOf("A", "B", "C", "D")
    // chunked(2) splits the options into rows of two. idx = row * 2 + i maps a cell back to its
    // option index, for example row 1, column 0 gives index 2, lettered C.
    q.options.chunked(2).forEachIndexed { row, pair ->
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            pair.forEachIndexed { i, opt ->
                val idx = row * 2 + i
                // Indices listed in model.removed keep their letter but lose their text and cannot
                // be clicked.
                val removedCell = idx in model.removed
                val picked = model.picked == idx
                val revealing = model.phase == MPhase.RIGHT || model.phase == MPhase.WRONG
                // The correct answer is marked only once the phase is RIGHT or WRONG, so it is
                // never shown while the player is still choosing.
                val isAns = revealing && idx == q.answer
                // Option cells respond to taps only while the phase is ASK and the option is not
                // removed, and a tap passes the option index to lock. Arabic-text options get
                // taller cells and larger type.
                Row(
                    Modifier.weight(1f).height(if (q.arabicOptions) 74.dp else 58.dp)
                        .clip(RoundedCornerShape(30.dp))
                        .background(
                            when {
                                // Order matters here: the correct-answer green is checked first,
                                // so a correct pick shows green rather than gold. A wrong pick
                                // turns red, and a pick in any other phase shows gold.
                                isAns -> Brush.horizontalGradient(listOf(Color(0xFF1B8A55), AwGreen))
                                picked && model.phase == MPhase.WRONG -> Brush.horizontalGradient(listOf(Color(0xFF8A1B2E), AwRose))
                                picked -> Brush.horizontalGradient(listOf(Color(0xFFB0760E), AwGold))
                                else -> Brush.horizontalGradient(listOf(Color(0xFF1D1460), Color(0xFF2A1F7A)))
                            },
                        )
                        .border(1.5.dp, Color(0x88FFD86B), RoundedCornerShape(30.dp))
                        .clickable(enabled = !removedCell && model.phase == MPhase.ASK) { model.lock(idx) }
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("${letters[idx]}:", color = AwGold, fontWeight = FontWeight.Black)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        if (removedCell) "" else opt,
                        color = Color.White, fontSize = if (q.arabicOptions) 32.sp else 14.sp, fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center, modifier = Modifier.weight(1f),
                        maxLines = 2,
                    )
                }
            }
        }
    }
    // poll holds percentages in option order. Each bar fills pct/100 of its track, so 45 fills
    // 45%, and each row is labelled with the matching letter.
    model.poll?.let { p ->
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0xCC0B0B2E)).padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text("📊 Audience", color = AwGold, fontWeight = FontWeight.Black)
            p.forEachIndexed { i, pct ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(letters[i], color = Color.White, fontWeight = FontWeight.Bold,
                        modifier = Modifier.width(18.dp))
                    Box(Modifier.weight(1f).height(12.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
                        Box(Modifier.fillMaxWidth(pct / 100f).fillMaxHeight().clip(CircleShape).background(AwGold))
                    }
                    Text(" $pct%", color = AwInk, fontSize = 12.sp, modifier = Modifier.width(44.dp))
                }
            }
        }
    }
}

@Composable
private fun Lifelines(model: MillionaireViewModel, say: (String) -> Unit) {
    // Lifeline entries are laid out in rows of three. An entry already in model.used shows a cross
    // and is greyed out, and any lifeline can be used only during ASK.
    Lifeline.entries.chunked(3).forEach { row ->
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            row.forEach { ll ->
                val gone = ll in model.used
                Column(
                    Modifier.weight(1f)
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (gone) Color(0x22000000) else Color(0x336C4BFF))
                        .border(1.dp, if (gone) Color(0x22FFFFFF) else Color(0xFF6C4BFF), RoundedCornerShape(14.dp))
                        .clickable(enabled = !gone && model.phase == MPhase.ASK) { model.use(ll, say) }
                        .padding(vertical = 8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(if (gone) "✖" else ll.emoji, fontSize = 18.sp)
                    Text(ll.label, color = if (gone) AwDim else Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

@Composable
private fun LadderPanel(step: Int) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0xEE0B0B2E))
            .border(1.dp, Color(0xFF6C4BFF), RoundedCornerShape(16.dp)).padding(10.dp),
    ) {
        // Indices are iterated in reverse, so the highest step appears at the top like a ladder.
        // The current step is filled gold with dark text, and steps in MillionaireLadder.safe are
        // drawn bold in gold.
        MillionaireLadder.steps.indices.reversed().forEach { i ->
            val cur = i == step
            val safe = i in MillionaireLadder.safe
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                    .background(if (cur) AwGold else Color.Transparent).padding(horizontal = 10.dp, vertical = 3.dp),
            ) {
                Text("${i + 1}", color = if (cur) Color(0xFF3E2A00) else AwDim, fontWeight = FontWeight.Black, modifier = Modifier.width(26.dp))
                Text(MillionaireLadder.steps[i].first,
                    color = if (cur) Color(0xFF3E2A00) else if (safe) AwGold else AwInk,
                    fontWeight = if (safe) FontWeight.Black else FontWeight.Normal,
                    modifier = Modifier.weight(1f))
                // The second element of each step pair is shown as its plain string form.
                Text(MillionaireLadder.steps[i].second.toString(),
                    color = if (cur) Color(0xFF3E2A00) else if (safe) AwGold else AwInk, fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun EndPanel(model: MillionaireViewModel, onBack: () -> Unit) {
    // If the phase is neither WON nor WALKED, this panel treats it as WRONG.
    val won = model.phase == MPhase.WON
    val walked = model.phase == MPhase.WALKED
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp))
            .background(Color(0xEE1D1460)).border(2.dp, AwGold, RoundedCornerShape(24.dp)).padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(if (won) "🏆" else if (walked) "🤝" else "📖", fontSize = 56.sp)
        Text(
            if (won) "ARABIC CHAMPION!" else if (walked) "WELL PLAYED" else "GAME OVER",
            color = AwGold, fontSize = 26.sp, fontWeight = FontWeight.Black,
        )
        // The step number adds 1 only on a win. A win at index 9 reads "step 10" with the label of
        // steps[9], while walking away at index 3 reads "step 3" with the label of steps[3].
        Text(
            "You reached step ${model.step + (if (won) 1 else 0)}: " +
                MillionaireLadder.steps[model.step].first,
            color = AwInk,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // XP and coins come straight from the view model's rewardXp and rewardCoins. No reward
            // is calculated here.
            Text("⭐ +${model.rewardXp} XP", color = Color(0xFF7FDBFF), fontWeight = FontWeight.Black)
            Text("🪙 +${model.rewardCoins}", color = AwGold, fontWeight = FontWeight.Black)
        }
        // The explanation of the current question is shown only after a wrong answer.
        if (model.phase == MPhase.WRONG) {
            Text(model.q.explain, color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center)
        }
        AwButton("Back to Arabic World", Modifier.fillMaxWidth(), onClick = onBack)
    }
}
