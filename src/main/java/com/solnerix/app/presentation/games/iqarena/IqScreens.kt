/*
 * Hosts the IQ Arena screens Read & Recall, Knowledge Bridge, AI Mentor, IQ Profile and Weekly
 * Gauntlet. Each screen gets an IqViewModel from Hilt, reads scores, flags and records from
 * vm.store, and reads vm.tick so that store writes followed by vm.touch() are shown. Taps go to
 * action objects built inside remember and handed the state holders they need. CategoryRound maps
 * a Cat to the game that plays it. The gauntlet uses CategoryRound for each entry of GauntletPlan,
 * passes every result to vm.finish, then totals and saves the run.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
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
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.GameResult
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.ColumnScope

/** Read & Recall: pick a passage (or a random one) of a kind, read it, answer from memory. */
@Composable
fun RecallScreen(onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    val store = vm.store
    val kind = remember { mutableStateOf(PassageKind.HADITH) }
    val playing = remember { mutableStateOf<Passage?>(null) }
    // The value is discarded. Reading it subscribes this composition to vm.tick, so when
    // vm.touch() changes it, the scores, plays and flags below are read again.
    vm.tick
    UScreen("📖 READ & RECALL", "Score ${store.score(Cat.RECALL)} · ${store.plays(Cat.RECALL)} passages", onBack) {
        val p = playing.value
        // While a passage is being played, its game replaces the whole picker. return@UScreen
        // leaves the content lambda so nothing below is drawn, and remember(p) builds a new finish
        // action only when the passage changes.
        if (p != null) {
            RecallGame(p, remember(p) { RecallFinishAction(vm, store, p, playing) })
            return@UScreen
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one button per PassageKind, and only the selected kind is drawn as primary.
            // remember(k) keeps each button's onClick object the same across recompositions.
            PassageKind.entries.forEach { k ->
                AwButton("${k.emoji} ${k.label}", Modifier.weight(1f), primary = kind.value == k, onClick = remember(k) { RecallKindAction(k, kind) })
            }
        }
        AwButton("🎲 Random ${kind.value.label}", Modifier.fillMaxWidth(), onClick = remember { RecallRandomAction(kind, playing) })
        // Only passages of the selected kind are listed. A passage whose "read_<id>" flag is set
        // shows a tick instead of its kind emoji.
        Passages.getAll().filter { it.kind == kind.value }.forEach { ps ->
            NavRow(if (store.flag("read_${ps.id}")) "✅" else ps.kind.emoji, ps.title, "${ps.questions.size} questions · ${ps.readSeconds}s to read",
                onClick = remember(ps) { RecallPickAction(ps, playing) })
        }
    }
}

/** Knowledge Bridge: one exhibit at a time, its history and a modern question. */
@Composable
fun KnowledgeBridgeScreen(onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    val index = remember { mutableIntStateOf(0) }
    val ex = KnowledgeBridge.exhibits[index.intValue]
    // Keyed on the index, so moving to another exhibit drops the previous answer and starts again
    // with nothing picked.
    val answered = remember(index.intValue) { mutableStateOf<Int?>(null) }
    // Runs once per index change. It marks the exhibit visited under "ex_<title>" and calls
    // vm.touch() so the visited count below is recomputed. Exhibits that share a title share one
    // flag.
    LaunchedEffect(index.intValue) { vm.store.setFlag("ex_${ex.title}"); vm.touch() }
    vm.tick
    val visited = KnowledgeBridge.exhibits.count { vm.store.flag("ex_${it.title}") }
    UScreen("🌉 KNOWLEDGE BRIDGE", "Exhibit ${index.intValue + 1} of ${KnowledgeBridge.exhibits.size} · visited $visited", onBack) {
        UCard(UGold) {
            Text(ex.title, color = UGold, fontSize = 18.sp, fontWeight = FontWeight.Black)
            Text(ex.years, color = UDim, fontSize = 12.sp)
            Text(ex.history, color = UInk, fontSize = 14.sp)
            Text("Source: ${ex.source}", color = UDim, fontSize = 11.sp)
        }
        UCard(UCyan) { with(KnowledgeBridgeCard(ex, answered, vm)) { Content() } }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Previous is disabled at 0 and Next at lastIndex, which keeps index inside exhibits
            // for the lookup near the top.
            AwButton("‹ Previous", Modifier.weight(1f), primary = false, enabled = index.intValue > 0) { index.intValue-- }
            AwButton("Next ›", Modifier.weight(1f), enabled = index.intValue < KnowledgeBridge.exhibits.lastIndex) { index.intValue++ }
        }
    }
}

/** AI Mentor: a rule-based report of strengths and weak spots, with a knowledge tree of the scores. */
@Composable
fun IqMentorScreen(onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    val store = vm.store
    vm.tick
    val report = store.mentor()
    // Only non-cognitive categories become tree nodes, bars and entries of the nodes list.
    val cats = Cat.entries.filter { !it.cognitive }
    // Nodes sit in a grid three columns wide. x is 0.15, 0.5 or 0.85 by i % 3, and y is 0.2 plus
    // 0.6 per full row, using integer i / 3. For example, i = 4 gives (0.5, 0.8).
    val nodes = cats.mapIndexed { i, c -> KnowledgeTreeNode(0.15f + 0.7f * (i % 3) / 2f, 0.2f + 0.6f * (i / 3), c.label, store.score(c)) }
    // Each node links to the next, and 0–3 and 2–5 are added only when both ends exist. With six
    // nodes the links are 0–1, 1–2, 2–3, 3–4, 4–5, 0–3 and 2–5.
    val links = nodes.indices.zipWithNext() + listOf(0 to 3, 2 to 5).filter { (a, b) -> a < nodes.size && b < nodes.size }
    // Swings from 0.4 to 1 over 1400 ms and back forever, and it is passed to the edge drawing.
    val pulse = rememberInfiniteTransition(label = "tree").animateFloat(0.4f, 1f, infiniteRepeatable(tween(1400), RepeatMode.Reverse), label = "p")
    UScreen("🤖 AI MENTOR", "Offline · from your game scores", onBack) {
        UCard(UCyan) { with(MentorReportCardContent(report)) { Content() } }
        Text("KNOWLEDGE TREE", color = UGold, fontWeight = FontWeight.Black)
        Box(Modifier.fillMaxWidth().aspectRatio(1.6f).clip(RoundedCornerShape(22.dp)).background(Color(0xFF070524))) {
            Canvas(Modifier.matchParentSize(), onDraw = remember(nodes) { KnowledgeTreeEdgesDraw(links, nodes, pulse) })
        }
        // nodes was built from cats in the same order, so index i names the same category in both
        // lists.
        nodes.forEachIndexed { i, n -> Bar("${cats[i].emoji} ${n.label}", n.v, cats[i].ui) }
        report.practice.forEach { (c, _) -> NavRow(c.emoji, "Practise ${c.label}", "Today's training", c.ui, remember(c) { IqMentorPractice(c) }) }
        NavRow("💬", "Ask the AI tutor", "A 15-minute plan from your scores", onClick = remember(store) { TutorLaunchAction(store) })
    }
}

/** IQ profile: category scores, records and achievements. */
@Composable
fun IqProfileScreen(onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    val store = vm.store
    vm.tick
    UScreen("👤 IQ PROFILE", "Level ${store.level} · ${store.xp} XP · 🪙 ${store.coins}", onBack) {
        UCard { with(ProfileScoresContent(store)) { Content() } }
        val played = Cat.entries.filter { store.plays(it) > 0 }
        if (played.isNotEmpty()) Text(played.joinToString(" · ", transform = ScoreLabelTransform(store)), color = UDim, fontSize = 12.sp)
        Text("RECORDS", color = UGold, fontWeight = FontWeight.Black)
        Text("Challenges answered ${store.stat("challenges")} · missions ${store.stat("missions")} · cups ${store.stat("cups")}", color = UInk, fontSize = 13.sp)
        Text("Best gauntlet ${store.best("gauntlet")} / 600 · best show ${store.best("show")}", color = UInk, fontSize = 13.sp)
        Text("ACHIEVEMENTS", color = UGold, fontWeight = FontWeight.Black)
        store.achievements().forEach { a ->
            UCard(if (a.earned) UGold else Color(0x33FFFFFF)) {
                Text("${a.emoji} ${a.title}", color = if (a.earned) UGold else Color.White, fontWeight = FontWeight.Black)
                Text(a.detail, color = UDim, fontSize = 12.sp)
                // Integer percentage, with a goal of 0 counting as complete. For example, 3 of 8
                // gives 37. Progress past the goal prints above 100, and Bar caps only the fill.
                Bar("${a.progress} / ${a.goal}", if (a.goal == 0) 100 else a.progress * 100 / a.goal, if (a.earned) UGold else UCyan)
            }
        }
    }
}

/** The six rounds of the weekly gauntlet. */
val GauntletPlan: List<Pair<Cat, String>> = listOf(
    Cat.LOGIC to "Number logic",
    Cat.MATH to "Mental maths",
    Cat.MEMORY to "Memory sequence",
    Cat.ISLAMIC to "Islamic knowledge",
    Cat.SCIENCE to "Science",
    Cat.REACTION to "Reaction time",
)

/** Plays one round of a category: its cognitive game, or five questions of the category. */
@Composable
fun CategoryRound(cat: Cat, onDone: (GameResult) -> Unit) {
    when (cat) {
        Cat.REACTION -> ReactionGame(onDone = onDone)
        Cat.MEMORY -> MemorySequenceGame(onDone)
        Cat.SPATIAL -> SpatialGame(onDone = onDone)
        Cat.PATTERN -> PatternGame(onDone = onDone)
        Cat.FOCUS -> FocusGame(onDone = onDone)
        Cat.RECALL -> RecallGame(remember { Passages.random() }, onDone)
        // remember keeps the five generated questions across recompositions. Adding the index to
        // one nanoTime reading gives each question its own seed.
        Cat.LOGIC -> KQuiz("${cat.emoji} ${cat.label}", remember { List(5) { Generators.logic(kotlin.random.Random(System.nanoTime() + it)) } }, onDone)
        Cat.MATH -> KQuiz("${cat.emoji} ${cat.label}", remember { List(5) { Generators.math(kotlin.random.Random(System.nanoTime() + it)) } }, onDone)
        else -> KQuiz("${cat.emoji} ${cat.label}", remember { CrossBanks.set(cat, 5) }, onDone)
    }
}

/** Weekly Gauntlet: six rounds in a row, a report, and the weekly reward on the first finish. */
@Composable
fun GauntletScreen(onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    // -1 shows the intro. Values 0 to GauntletPlan.size − 1 play that round, and GauntletPlan.size
    // shows the report.
    val roundIndex = remember { mutableIntStateOf(-1) }
    val startTime = remember { mutableLongStateOf(0L) }
    val results = remember { mutableStateListOf<GameResult>() }
    vm.tick
    UScreen("🗓 WEEKLY GAUNTLET", "Best ${vm.store.best("gauntlet")} / 600", onBack) {
        val i = roundIndex.intValue
        when {
            i < 0 -> UCard(UGold) { GauntletRounds(GauntletPlan, vm, roundIndex, startTime)(this) }
            i < GauntletPlan.size -> {
                val (cat, label) = GauntletPlan[i]
                Text("Round ${i + 1} / ${GauntletPlan.size} · $label", color = UGold, fontWeight = FontWeight.Black)
                // CategoryRound's remember calls take no keys, and every round sits at the same
                // place in the tree. key(i) gives each round fresh state so the previous round's
                // questions or passage are not reused.
                androidx.compose.runtime.key(i) {
                    // The result is recorded with the view model, kept for the report and total,
                    // and then the next round, or the report, is shown.
                    CategoryRound(cat) { r -> vm.finish(cat, r); results.add(r); roundIndex.intValue = i + 1 }
                }
            }
            else -> {
                // Each round adds rating / 10 clamped to 0–100, so six rounds cap at 600. For
                // example, a rating of 850 adds 85 and 1200 adds 100.
                val total = results.sumOf { (it.rating / 10).coerceIn(0, 100) }
                // Keyed on Unit, so the total is saved once each time the report branch enters the
                // composition, not on every recomposition.
                LaunchedEffect(Unit) { GauntletSave(vm, total)(this); vm.touch() }
                UCard(UGold) { GauntletReport(results, total, onBack, GauntletPlan, startTime)(this) }
            }
        }
    }
}
