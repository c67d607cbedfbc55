/*
 * Runs a head-to-head match from the engine held by the view model. A per-frame loop steps the
 * engine, and the screen draws whatever the engine's phase says: countdown, round intro,
 * questions, waiting, round result or final result. In online matches each room update pushes the
 * opponent's answers, finished rounds and departure into the engine. When the engine reaches
 * FINISHED the view model settles the rewards, and ResultPanel shows them once they arrive; until
 * then it falls back to the engine's own outcome. Leaving the composition runs ForfeitOnDispose,
 * and back simply calls onBack, which leads to that disposal.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.rememberSpeaker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.isActive

/**
 * The head-to-head match: intro countdown, each round's intro, the questions in the form the
 * round type asks for, round results, and the final rewards. Leaving mid-match forfeits it.
 */
@Composable
fun QuranBattleMatch(onBack: () -> Unit, vm: BattleMatchViewModel = hiltViewModel()) {
    val engine = vm.engine
    // With no engine the function returns before registering any effect, so no frame loop, room
    // sync or forfeit hook runs for a closed match.
    if (engine == null) {
        Column(Modifier.fillMaxSize().background(Color(0xFF070D1A)).padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
            Text("This match is no longer open.", color = arenaInk, fontSize = 16.sp)
            Spacer(Modifier.height(16.dp))
            ArenaButton("BACK", onClick = onBack)
        }
        return
    }
    // One engine step a frame.
    LaunchedEffect(engine) {
        // The LongRef lives for the whole loop, so the ticker can keep a value from one frame to
        // the next.
        val last = Ref.LongRef()
        val ticker = FrameTicker(last, engine)
        // withFrameNanos calls the ticker once per frame. The loop ends when the effect is
        // cancelled, which happens when the engine changes or the screen leaves composition.
        while (isActive) withFrameNanos(ticker)
    }
    // Online: the opponent's answers, finished rounds and leaving come from the room.
    if (vm.online) {
        val room by vm.repo.room.collectAsState()
        LaunchedEffect(room) {
            // Each room snapshot passes the other role's answers, round-done state and leave flag
            // to the engine.
            room?.let { r -> engine.setOpponent(r.answers(otherRole(vm.role)), r.roundDone(otherRole(vm.role)), r.left(otherRole(vm.role))) }
        }
    }
    // Keyed on the phase, so settle runs once each time the phase changes to FINISHED, not on
    // every recomposition.
    LaunchedEffect(engine.phase) { if (engine.phase == BPhase.FINISHED) vm.settle() }
    // Keyed on the view model, so the forfeit hook is registered once and runs when this screen
    // leaves composition.
    DisposableEffect(vm) { ForfeitOnDispose(vm) }
    BackHandler(onBack = onBack)

    val speaker = rememberSpeaker()
    val round = engine.round
    // Keyed on the phase, item and round, so each listening item is spoken once when play starts.
    // An item without speak text stays silent.
    LaunchedEffect(engine.phase, engine.itemIndex, engine.roundIndex) {
        if (engine.phase == BPhase.PLAY && round.type == RoundType.LISTEN) engine.item.speak?.let { speaker.say(it) }
    }

    Box(Modifier.fillMaxSize()) {
        // Heat grows with progress, e.g. round index 2 of a 5-round plan gives 0.4.
        // coerceAtLeast(1) prevents division by zero for an empty plan.
        ArenaBackdrop(heat = (engine.roundIndex.toFloat() / engine.plan.size.coerceAtLeast(1)).coerceIn(0f, 1f))
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(14.dp)) {
            ScoreBar(engine)
            Spacer(Modifier.height(12.dp))
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                when (engine.phase) {
                    BPhase.INTRO -> AnimatedContent(
                        targetState = (4 - engine.phaseTime.toInt()).coerceIn(0, 3),
                        transitionSpec = ScaleFadeTransition,
                        label = "countdown",
                        content = ComposableSingletonsBattleMatchKt.lambda1,
                    )
                    BPhase.ROUND_INTRO -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        if (round.mystery) Text("❓ MYSTERY ROUND", color = arenaMagenta, fontWeight = FontWeight.Black, fontSize = 14.sp)
                        Text(round.emoji, fontSize = 54.sp)
                        Text("Round ${engine.roundIndex + 1} · ${round.title}", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)
                        Spacer(Modifier.height(6.dp))
                        Text(round.type.rule, color = arenaDim, fontSize = 13.sp, textAlign = TextAlign.Center)
                    }
                    // PLAY and FEEDBACK share one layout; PlayArea checks the phase itself to lock
                    // choices and reveal answers.
                    BPhase.PLAY, BPhase.FEEDBACK -> PlayArea(engine)
                    BPhase.ROUND_WAIT -> Text("Waiting for ${engine.opponent.name}…", color = arenaInk, fontSize = 16.sp)
                    BPhase.ROUND_RESULT -> {
                        // The first score of the pair is drawn on the left, under the player's own
                        // column in the score bar.
                        val (m, t) = engine.roundScores(round)
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text("${round.emoji} ${round.title}", color = arenaGold, fontWeight = FontWeight.Black, fontSize = 18.sp)
                            Text("$m  –  $t", color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.Black)
                            // A winner of 1 is the player, -1 is the opponent, and any other value
                            // counts as a draw.
                            Text(
                                when (engine.roundWinner(engine.roundIndex)) { 1 -> "You take the round!"; -1 -> "${engine.opponent.name} takes the round"; else -> "Round drawn" },
                                color = arenaInk, fontSize = 14.sp,
                            )
                        }
                    }
                    // rewards stays null until settling returns, and ResultPanel copes with that.
                    BPhase.FINISHED -> ResultPanel(engine, vm.rewards, onBack)
                }
            }
        }
    }
}

/**
 * My answer badge shows only during FEEDBACK, taken from the last entry in engine.mine. The
 * opponent's badge shows whenever theirCurrent() returns an answer, with the phase check passed as
 * AnswerBadge's first argument. The timer appears only in PLAY, truncated to whole seconds and
 * turning magenta when doubleTime is set.
 */
@Composable
private fun ScoreBar(engine: BattleEngine) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            PodiumAvatar(engine.me.photo, engine.me.name, arenaCyan, 52, badge = engine.mine.lastOrNull()?.takeIf { engine.phase == BPhase.FEEDBACK }?.let { a -> { AnswerBadge(true, a)(this) } })
            Text(engine.me.name, color = arenaInk, fontSize = 12.sp, maxLines = 1)
            Text("${engine.myScore()}", color = arenaCyan, fontSize = 22.sp, fontWeight = FontWeight.Black)
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("VS", color = arenaGold, fontWeight = FontWeight.Black, fontSize = 18.sp)
            if (engine.phase == BPhase.PLAY) Text("${engine.timeLeft.toInt()}s", color = if (engine.doubleTime) arenaMagenta else arenaInk, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text("Round ${engine.roundIndex + 1}/${engine.plan.size}", color = arenaDim, fontSize = 11.sp)
        }
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            PodiumAvatar(engine.opponent.photo, engine.opponent.name, arenaMagenta, 52, badge = engine.theirCurrent()?.let { a -> { AnswerBadge(engine.phase == BPhase.FEEDBACK, a)(this) } })
            Text(engine.opponent.name, color = arenaInk, fontSize = 12.sp, maxLines = 1)
            Text("${engine.theirScore()}", color = arenaMagenta, fontSize = 22.sp, fontWeight = FontWeight.Black)
        }
    }
}

/**
 * Lightning rounds count this round's correct answers in the header instead of showing a position,
 * e.g. "3/10". Either a reading passage or a memory card that is still showing returns early and
 * hides the question. If the card is null, the area is left empty until it hides.
 */
@Composable
private fun PlayArea(engine: BattleEngine) {
    val round = engine.round
    val item = engine.item
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("${round.emoji} ${round.title}" + if (engine.isLightning) " · ${engine.mine.count { it.r == engine.roundIndex && it.ok }} right" else " · ${engine.itemIndex + 1}/${round.items.size}",
            color = arenaGold, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        val passage = round.passage
        if (engine.reading && passage != null) {
            Text(passage.title, color = Color.White, fontWeight = FontWeight.Black, fontSize = 18.sp)
            Text(passage.text, color = arenaInk, fontSize = 15.sp, lineHeight = 22.sp)
            ArenaButton("I'M READY", onClick = engine::doneReading)
            return@Column
        }
        if (engine.memoryCardShowing) {
            item.card?.let { c ->
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Color(0xCC101A2C)).border(1.dp, arenaGold, RoundedCornerShape(18.dp)).padding(18.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Remember this card", color = arenaDim, fontSize = 12.sp)
                    Text(c.name, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Black)
                    Text("Surah ${c.number} · ${c.ayat} ayat · ${c.meaning}", color = arenaInk, fontSize = 14.sp, textAlign = TextAlign.Center)
                }
            }
            return@Column
        }
        // Listening rounds replace the prompt text with a cue, because the item is spoken aloud.
        // Arabic text is hidden in word-hunt rounds.
        if (round.type == RoundType.LISTEN) Text("🔊 Listen…", color = arenaCyan, fontSize = 18.sp, fontWeight = FontWeight.Black)
        else Text(item.prompt, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        item.arabic?.takeIf { round.type != RoundType.WORD_HUNT }?.let { Text(it, color = Color.White, fontSize = 30.sp, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) }
        val feedback = engine.phase == BPhase.FEEDBACK
        // The item's shape picks the answer mode: an order means tap pieces into sequence, words
        // means a word hunt, and anything else is multiple choice.
        when {
            item.order != null -> {
                Text(engine.placed.joinToString("  ").ifEmpty { "…" }, color = arenaGold, fontSize = 18.sp, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.End)
                // Removing placed pieces one occurrence at a time keeps duplicates, e.g. pool [a,
                // b, a] with [a] placed leaves [b, a].
                engine.pool.toMutableList().apply { engine.placed.forEach { remove(it) } }.forEach { piece ->
                    Choice(piece, null, enabled = !feedback) { engine.tapPiece(piece) }
                }
            }
            // Wrong taps stay red and disabled for the rest of the item, and the right word turns
            // green only in FEEDBACK.
            item.words.isNotEmpty() -> item.words.forEachIndexed { i, w ->
                val state = when { i in engine.wrongTaps -> false; feedback && i == item.answer -> true; else -> null }
                Choice(w, state, enabled = !feedback && i !in engine.wrongTaps, onClick = PickHuntTarget(engine, i))
            }
            else -> item.options.forEachIndexed { i, o ->
                val state = when { !feedback -> null; i == item.answer -> true; i == engine.picked -> false; else -> null }
                Choice(o, state, enabled = !feedback, onClick = PickTargetBlock(engine, i))
            }
        }
        // Lightning rounds skip this line. Only lastOk == true counts as correct, so null or false
        // shows the explanation.
        if (feedback && !engine.isLightning) {
            Text(if (engine.lastOk == true) "✓ Correct" else "✗ ${item.explanation}", color = if (engine.lastOk == true) Color(0xFF2EE07F) else arenaMagenta, fontSize = 13.sp)
        }
    }
}

/**
 * right is three-way: true draws a green edge, false a magenta one, and null a neutral
 * half-transparent cyan one.
 */
@Composable
private fun Choice(text: String, right: Boolean?, enabled: Boolean, onClick: () -> Unit) {
    val edge = when (right) { true -> Color(0xFF2EE07F); false -> arenaMagenta; null -> arenaCyan.copy(alpha = .5f) }
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0xCC0E1530)).border(1.5.dp, edge, RoundedCornerShape(14.dp))
            .clickable(enabled = enabled, onClick = onClick).padding(14.dp),
    ) { Text(text, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
}

@Composable
private fun ResultPanel(engine: BattleEngine, rewards: BattleRewards?, onBack: () -> Unit) {
    // The settled outcome takes precedence once rewards exist; only its sign matters, positive
    // meaning victory.
    val outcome = rewards?.outcome ?: engine.outcome()
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(when { outcome > 0 -> "🏆 VICTORY"; outcome < 0 -> "DEFEAT"; else -> "DRAW" }, color = if (outcome > 0) arenaGold else Color.White, fontSize = 34.sp, fontWeight = FontWeight.Black)
        if (engine.opponentLeft) Text("${engine.opponent.name} left the match.", color = arenaDim, fontSize = 13.sp)
        Text("${engine.myScore()}  –  ${engine.theirScore()}", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black)
        rewards?.let { r ->
            Text("+${r.xp} XP · +${r.coins} coins", color = arenaGold, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // The plus sign is added by hand for non-negative values, e.g. 12 reads "+12" while -8
            // already carries its minus.
            if (r.ranked) Text("Rating ${if (r.ratingDelta >= 0) "+" else ""}${r.ratingDelta}", color = arenaCyan, fontSize = 14.sp)
            // A stake that broke even (zero net) is hidden, and so is a streak bonus of zero.
            if (r.stakeNet != 0) Text("Stake ${if (r.stakeNet > 0) "+" else ""}${r.stakeNet} coins", color = arenaInk, fontSize = 13.sp)
            if (r.streakBonus > 0) Text("🔥 ${r.streak}-win streak bonus +${r.streakBonus}", color = arenaGold, fontSize = 13.sp)
            r.tourNote?.let { Text(it, color = arenaInk, fontSize = 13.sp, textAlign = TextAlign.Center) }
        }
        Spacer(Modifier.height(8.dp))
        ArenaButton("DONE", onClick = onBack)
        Text("Quran Quest", color = arenaCyan, fontSize = 13.sp, modifier = Modifier.clickable(onClick = NavigateToQuranQuest).padding(6.dp))
    }
}

/**
 * Shared with the lobby. The height is fixed at 50 dp, and a disabled button turns translucent and
 * ignores taps.
 */
@Composable
internal fun ArenaButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    Box(
        modifier.height(50.dp).clip(RoundedCornerShape(16.dp)).background(if (enabled) arenaGold else Color(0x33FFFFFF))
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center,
    ) { Text(text, color = Color(0xFF2A1A00), fontWeight = FontWeight.Black, fontSize = 15.sp) }
}
