/*
 * Builds the IQ Arena lab and subject screens. IqLabScreen maps a lab key to one content
 * composable and hands each a finished callback that sets the lab_<key> flag in vm.store, which
 * the screen subtitle reads back. Round-based content keeps its own result and round state: with
 * no result, a game or quiz is shown. A finished round is recorded with vm.finish and swaps in
 * RoundResult, and bumping the round counter draws fresh questions or restarts the game.
 * IqPlayScreen picks a category by name and adds links to related labs, while MoonQuiz runs its
 * own six-question round.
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
import androidx.compose.foundation.layout.ColumnScope
import kotlin.random.Random

/** The result card shown after a lab or game round, with a button to play again. */
@Composable
fun RoundResult(r: GameResult, again: () -> Unit, practise: (() -> Unit)? = null) {
    UCard(UGreen) {
        Text("✅ ${r.correct} correct · rating ${r.rating} / 1000", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
        // The XP figure is computed here with integer division, e.g. rating 730 gives 20 + 36 = 56
        // XP, and the coins shown equal the correct count.
        Text("+${20 + r.rating / 20} XP · +${r.correct} coins", color = UGold)
        AwButton("Play again", Modifier.fillMaxWidth(), onClick = again)
        if (practise != null) AwButton("More practice", Modifier.fillMaxWidth(), primary = false, onClick = practise)
    }
}

/** One lab of IQ Arena: cognitive games, physics, chemistry, biology, space or maths. */
@Composable
fun IqLabScreen(labKey: String, onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    // An unknown key falls back to the first lab. In each Triple, first is the key, second the
    // emoji and third the title.
    val lab = IqLabs.firstOrNull { it.first == labKey } ?: IqLabs.first()
    // The value is discarded; the read only matters for recomposition, re-running this screen when
    // tick changes if it is Compose state.
    vm.tick
    UScreen("${lab.second} ${lab.third.uppercase()}", if (vm.store.flag("lab_${lab.first}")) "Finished ✓" else "Finish it once for the Science Explorer badge", onBack) {
        // Every lab content calls this when a task, level or round completes, which marks the lab
        // finished for the subtitle above.
        val finished: () -> Unit = { vm.store.setFlag("lab_${lab.first}") }
        when (lab.first) {
            "physics" -> PhysicsLabContent(vm, finished)
            "chem" -> ChemLabContent(vm, finished)
            "bio" -> BioLabContent(vm, finished)
            "space" -> SpaceLabContent(vm, finished)
            "math" -> QuizRound(vm, Cat.MATH, "🔢 Maths lab", { List(8) { Generators.math(Random(System.nanoTime() + it), vm.store.level) } }, finished)
            else -> CognitiveLabContent(vm, finished)
        }
    }
}

/** A quiz round of a category: play, see the result, play again. */
@Composable
fun ColumnScope.QuizRound(vm: IqViewModel, cat: Cat, title: String, questions: () -> List<KQ>, onFinished: () -> Unit = {}) {
    val result = remember { mutableStateOf<GameResult?>(null) }
    val round = remember { mutableIntStateOf(0) }
    val r = result.value
    if (r != null) {
        RoundResult(r, remember { ResetRoundAction(result, round) })
    } else {
        // qs is remembered under the round counter, so recompositions keep the same questions and
        // a new set is drawn only when round.intValue changes.
        val qs = remember(round.intValue) { questions() }
        // Order matters here. The result is recorded and the lab marked finished before result is
        // set, which replaces the quiz with the result card.
        KQuiz(title, qs) { res -> vm.finish(cat, res); onFinished(); result.value = res }
    }
}

/**
 * Three states from game and result: no game shows the menu, a result shows the card, and
 * otherwise the chosen game runs.
 */
@Composable
private fun CognitiveLabContent(vm: IqViewModel, finished: () -> Unit) {
    val game = remember { mutableStateOf<Cat?>(null) }
    val result = remember { mutableStateOf<GameResult?>(null) }
    val round = remember { mutableIntStateOf(0) }
    val g = game.value
    val r = result.value
    if (g == null) {
        Text("Brain-training games. Scores show how you did in these games, not a measure of intelligence.", color = UDim, fontSize = 12.sp)
        // Lists every cognitive category except LOGIC, which gets its own row below with
        // IqLabPractice as the action.
        Cat.entries.filter { it.cognitive && it != Cat.LOGIC }.forEach { c ->
            NavRow(c.emoji, c.label, "Score ${vm.store.score(c)} · played ${vm.store.plays(c)}×", c.ui) { game.value = c }
        }
        NavRow(Cat.LOGIC.emoji, Cat.LOGIC.label, "Sequences and odd-one-out", Cat.LOGIC.ui, remember { IqLabPractice(Cat.LOGIC) })
    } else if (r != null) {
        // The extra action returns to the menu by clearing both game and result; the round counter
        // is kept.
        RoundResult(r, remember { ResetRoundAction(result, round) }) { game.value = null; result.value = null }
    } else {
        val done: (GameResult) -> Unit = { res -> vm.finish(g, res); finished(); result.value = res }
        Text("${g.emoji} ${g.label}", color = g.ui, fontWeight = FontWeight.Black)
        // Keying on the game and the round makes Compose drop the game's remembered state whenever
        // either changes, so a replay starts from scratch.
        androidx.compose.runtime.key(g, round.intValue) {
            when (g) {
                Cat.REACTION -> ReactionGame(onDone = done)
                Cat.MEMORY -> MemorySequenceGame(done)
                Cat.SPATIAL -> SpatialGame(onDone = done)
                Cat.PATTERN -> PatternGame(onDone = done)
                else -> FocusGame(onDone = done)
            }
        }
    }
}

/**
 * Three views: free play when free is set, the level list when no level is chosen, and otherwise
 * the chosen level until won holds the shot count.
 */
@Composable
private fun PhysicsLabContent(vm: IqViewModel, finished: () -> Unit) {
    val level = remember { mutableStateOf<PhysicsLevel?>(null) }
    val won = remember { mutableStateOf<Int?>(null) }
    val free = remember { mutableStateOf(false) }
    val l = level.value
    if (free.value) {
        ProjectileLab(null, remember { PhysicsLabFinishAction(vm) })
        AwButton("Levels", Modifier.fillMaxWidth(), primary = false) { free.value = false }
    } else if (l == null) {
        PhysicsLevels.forEach { pl ->
            NavRow("🎯", "Level ${pl.n} · ${pl.planet.name}", pl.note, if (vm.store.flag("phys_${pl.n}")) UGreen else UCyan,
                remember(pl) { PhysicsLabSelectAction(pl, level, won) })
        }
        AwButton("Free play", Modifier.fillMaxWidth(), primary = false, onClick = remember { PhysicsLabFreeAction(free) })
        AwButton("Physics questions", Modifier.fillMaxWidth(), primary = false, onClick = remember { IqLabPractice(Cat.SCIENCE) })
    } else {
        Text("Level ${l.n}: ${l.note}", color = UInk)
        val w = won.value
        if (w == null) {
            // The callback is remembered per level, so it always closes over the current l. After
            // PhysicsLabAnswerAction runs with the attempt count, the lab is marked finished.
            ProjectileLab(l, remember(l) { { attempts: Int -> PhysicsLabAnswerAction(vm.store, l, vm, won)(attempts); finished() } })
        } else {
            UCard(UGreen) {
                Text("🎯 Hit in $w ${if (w == 1) "shot" else "shots"}!", color = Color.White, fontWeight = FontWeight.Black)
                // The next level is found by n + 1, so the last level shows only All levels.
                val next = PhysicsLevels.firstOrNull { it.n == l.n + 1 }
                if (next != null) AwButton("Next level ›", Modifier.fillMaxWidth(), onClick = remember(next) { PhysicsLabAdvanceAction(next, level, won) })
                AwButton("All levels", Modifier.fillMaxWidth(), primary = false) { level.value = null; won.value = null }
            }
        }
    }
}

@Composable
private fun ChemLabContent(vm: IqViewModel, finished: () -> Unit) {
    val target = remember { mutableStateOf(Molecules.first()) }
    val built = remember { mutableStateOf(false) }
    val quiz = remember { mutableStateOf(false) }
    // Quiz mode returns early, hiding the builder and the list. Its six questions are drawn when
    // the branch first composes, and drawn again each time quiz mode is re-entered, since leaving
    // the branch forgets them.
    if (quiz.value) {
        val qs = remember { ScienceBank.chemistry.shuffled().take(6) }
        KQuiz("⚗️ Chemistry quiz", qs, remember { ChemLabFinish(vm, quiz) })
        return
    }
    val m = target.value
    Text("Build ${m.name} (${m.formula})", color = UGold, fontWeight = FontWeight.Black)
    // Remembered per molecule, so the callback targets the current one and marks the lab finished
    // after ChemLabBuilt.
    MoleculeBuilder(m, remember(m) { { mistakes: Int -> ChemLabBuilt(vm.store, m, vm, built)(mistakes); finished() } })
    if (built.value) {
        Text(m.explain, color = UInk, fontSize = 13.sp)
        // Wraps around: from the last molecule, the next one is the first.
        val next = Molecules[(Molecules.indexOf(m) + 1) % Molecules.size]
        AwButton("Next molecule ›", Modifier.fillMaxWidth(), onClick = remember(next) { ChemLabNextMolecule(next, target, built) })
    }
    Molecules.forEach { mo ->
        NavRow("⚗️", mo.formula, mo.name, if (vm.store.flag("mol_${mo.formula}")) UGreen else UCyan, remember(mo) { ChemLabPickMolecule(mo, target, built) })
    }
    AwButton("Chemistry quiz", Modifier.fillMaxWidth(), primary = false, onClick = remember { ChemLabOpenQuiz(quiz) })
}

/**
 * Follows the same pattern as the chemistry lab: a task list until one is picked, then the cell
 * explorer, with Next task once found is true.
 */
@Composable
private fun BioLabContent(vm: IqViewModel, finished: () -> Unit) {
    val task = remember { mutableStateOf<CellTask?>(null) }
    val found = remember { mutableStateOf(false) }
    val t = task.value
    if (t == null) {
        CellTasks.forEach { ct -> NavRow("🦠", if (ct.plant) "Plant cell" else "Animal cell", ct.prompt, onClick = remember(ct) { BioLabPickTask(ct, task, found) }) }
        AwButton("Biology questions", Modifier.fillMaxWidth(), primary = false, onClick = remember { BioLabExitToScience(task) })
        return
    }
    CellExplorer(t, remember(t) { { mistakes: Int -> BioLabFinish(vm, found)(mistakes); finished() } })
    if (found.value) {
        // Wraps from the last task back to the first.
        val next = CellTasks[(CellTasks.indexOf(t) + 1) % CellTasks.size]
        AwButton("Next task ›", Modifier.fillMaxWidth(), onClick = remember(next) { BioLabNextTask(next, task, found) })
    }
    AwButton("All tasks", Modifier.fillMaxWidth(), primary = false) { task.value = null }
}

/**
 * The mission runs while mode is "mission" and there is no report; once a report string is set,
 * the start view shows it with Fly again.
 */
@Composable
private fun SpaceLabContent(vm: IqViewModel, finished: () -> Unit) {
    val mode = remember { mutableStateOf<String?>(null) }
    val crashes = remember { mutableIntStateOf(0) }
    val correct = remember { mutableIntStateOf(0) }
    val report = remember { mutableStateOf<String?>(null) }
    val question = remember { mutableStateOf<KQ?>(null) }
    val paused = remember { mutableStateOf(false) }
    val rep = report.value
    if (mode.value == "mission" && rep == null) {
        Text("Hold to fire the engine towards your finger. Reach every waypoint; each one asks a question.", color = UDim, fontSize = 12.sp)
        val q = question.value
        // A pending checkpoint question shows above the mission. The same paused state goes to
        // SpaceMission, the question card and CheckpointStartAction.
        if (q != null) UCard(UGold) { CheckpointQuestion(q, correct, report, question, paused) }
        SpaceMission(
            paused.value,
            remember { CheckpointStartAction(question, paused) },
            remember { CrashCountAction(crashes) },
            remember { { fuel: Int, s: Int -> MissionCompleteAction(vm, crashes, correct, report)(fuel, s); finished() } },
        )
        return
    }
    if (rep != null) UCard(UGreen) { Text(rep, color = Color.White, fontWeight = FontWeight.Bold) }
    AwButton(if (rep == null) "START MISSION" else "Fly again", Modifier.fillMaxWidth(), onClick = remember { ResetMissionAction(mode, crashes, correct, report) })
    NavRow("🌙", "Moon phases", "Name the phase of the Moon", onClick = MoonLevelAction)
    NavRow("🌌", "Astronomy questions", "Stars, planets and the sky", onClick = AstronomyLevelAction)
}

/** A subject game of IQ Arena: logic, maths, science, astronomy, the moon, or any category by name. */
@Composable
fun IqPlayScreen(game: String, onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    vm.tick
    // moon is handled before the category lookup, with its own quiz.
    if (game == "moon") {
        UScreen("🌙 MOON PHASES", "Name the phase", onBack) { MoonQuiz(vm) }
        return
    }
    // Matches the enum name ignoring case, e.g. "science" finds SCIENCE; anything unmatched falls
    // back to LOGIC.
    val cat = Cat.entries.firstOrNull { it.name.equals(game, ignoreCase = true) } ?: Cat.LOGIC
    UScreen("${cat.emoji} ${cat.label.uppercase()}", "Score ${vm.store.score(cat)} · played ${vm.store.plays(cat)}×", onBack) {
        // MATH and LOGIC generate eight fresh questions per round; every other category takes
        // eight from CrossBanks.
        val questions: () -> List<KQ> = when (cat) {
            Cat.MATH -> { { List(8) { Generators.math(Random(System.nanoTime() + it), vm.store.level) } } }
            Cat.LOGIC -> { { List(8) { Generators.logic(Random(System.nanoTime() + it)) } } }
            else -> { { CrossBanks.set(cat, 8) } }
        }
        QuizRound(vm, cat, "${cat.emoji} ${cat.label}", questions)
        when (cat) {
            // first with a predicate throws if nothing matches, so physics, chem and bio must stay
            // keys in IqLabs.
            Cat.SCIENCE -> listOf("physics", "chem", "bio").forEach { k ->
                val lab = IqLabs.first { it.first == k }
                NavRow(lab.second, lab.third, "Hands-on", onClick = remember(k) { OpenLabAction(k) })
            }
            Cat.ASTRONOMY -> {
                NavRow("🚀", "Space lab", "Fly a mission", onClick = remember { OpenLabAction("space") })
                NavRow("🌙", "Moon phases", "Name the phase of the Moon", onClick = MoonLevelAction)
            }
            else -> Unit
        }
    }
}

/**
 * Six questions over shuffled moon phases. MoonPhases needs at least rounds entries, because order
 * is indexed up to rounds - 1.
 */
@Composable
private fun MoonQuiz(vm: IqViewModel) {
    val rounds = 6
    val order = remember { mutableStateOf(MoonPhases.shuffled().take(rounds)) }
    val index = remember { mutableIntStateOf(0) }
    val picked = remember { mutableStateOf<String?>(null) }
    val correct = remember { mutableIntStateOf(0) }
    if (index.intValue >= rounds) {
        val r = GameResult(correct.intValue, rounds, rounds - correct.intValue, 0L, correct.intValue, correct.intValue * 100)
        // Keyed on order.value, so a finished set is recorded once. Play again installs a new
        // shuffled list, which lets the next finished set be recorded too.
        LaunchedEffect(order.value) { vm.finish(Cat.ASTRONOMY, r) }
        RoundResult(r, { order.value = MoonPhases.shuffled().take(rounds); index.intValue = 0; correct.intValue = 0; picked.value = null })
        return
    }
    val (name, phase) = order.value[index.intValue]
    // Three wrong names plus the right one, shuffled. They are remembered per question, so a pick,
    // which recomposes, does not reorder them.
    val options = remember(index.intValue, order.value) { (MoonPhases.map { it.first }.filter { it != name }.shuffled().take(3) + name).shuffled() }
    Text("Question ${index.intValue + 1}/$rounds", color = UDim, fontSize = 12.sp)
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) { MoonPhase(phase) }
    options.forEach { o ->
        val p = picked.value
        // Before a pick, every option is neutral. After it, the right answer turns green, a wrong
        // pick rose, and the rest stay neutral.
        val bg = when { p == null -> Color(0x22FFFFFF); o == name -> UGreen.copy(alpha = 0.5f); o == p -> URose.copy(alpha = 0.5f); else -> Color(0x22FFFFFF) }
        Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(bg)
            .clickable(enabled = p == null, onClick = MoonQuizAnswerAction(o, name, picked, correct)).padding(12.dp)) { Text(o, color = Color.White) }
    }
    // After the sixth answer, index reaches rounds, which switches to the result branch at the
    // top.
    if (picked.value != null) AwButton("Next ›", Modifier.fillMaxWidth()) { picked.value = null; index.intValue++ }
}
