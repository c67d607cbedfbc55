/*
 * Draws the Alphabet Cup screen from view model state, choosing one of three views: an intro card
 * when no cup exists, the game for the current round while a match is being played, or the bracket
 * between matches. The screen reads `vm.holder.cup`, `vm.playing`, `vm.lastResult` and `vm.tick`,
 * and it writes back through `vm.start`, `vm.finishMatch` and the `playing` flag. Every game gets
 * one shared `MiniCtx`, which sends each answer to `vm.store`. `CupBracket` shows the last match
 * result, then a champion, eliminated or next-match card, then a sideways-scrolling column of
 * matches for each round.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.rememberSpeaker

/**
 * Alphabet Cup screen: an intro card before the cup starts, the match game of the
 * current round while playing, and the bracket in between matches.
 */
@Composable
fun AlphabetTournamentScreen(onBack: () -> Unit, vm: TournamentViewModel = hiltViewModel()) {
    // Stays null until `vm.start()` creates a cup, and the branch below checks that first.
    val cup = vm.holder.cup
    val speaker = rememberSpeaker()
    // `remember` has no keys, so the context is built once for the composition and keeps the `vm`
    // and `speaker` from that first pass; each answer a game reports goes to
    // `vm.store.recordAnswer` with the letter, `s` and whether it was correct.
    val ctx = remember {
        MiniCtx(AwQuestions.letters, speaker) { letter, s, correct ->
            vm.store.recordAnswer(letter, s, correct)
        }
    }
    // Read so the screen recomposes when the cup changes or a new one starts
    cup?.version
    vm.tick

    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF0B1A3A), AwBg)))
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // During a match, back only clears `playing`, which returns to the bracket without
                // calling `finishMatch`; `onBack` runs only when no match view is showing.
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    "Back",
                    Modifier
                        .size(28.dp)
                        .clickable { if (vm.playing) vm.playing = false else onBack() },
                    tint = Color.White,
                )
                Spacer(Modifier.width(10.dp))
                Column {
                    Text("\ud83c\udfc6 ALPHABET CUP", color = AwGold, fontSize = 20.sp, fontWeight = FontWeight.Black)
                    Text("32 players \u00b7 5 rounds \u00b7 a different game each round", color = AwDim, fontSize = 12.sp)
                }
            }

            // Order matters: while `cup` is null, the intro shows even if `playing` is true.
            if (cup == null) {
                CupIntro(onStart = { vm.start() })
            } else if (vm.playing) {
                // Each round's game calls this when it ends, which hands its `GameResult` to the
                // view model.
                val done: (GameResult) -> Unit = { vm.finishMatch(it) }
                // Each `CupRound` value maps to its own game, so a new round value needs a branch
                // here.
                when (cup.round) {
                    CupRound.R32 -> FindLetterGame(ctx, 6, done)
                    CupRound.R16 -> ListenGame(ctx, 6, done)
                    CupRound.QF -> TargetGame(ctx, 8, done)
                    // The semifinal is the only round given explicit letters: three taken from a
                    // random shuffle of the letter list.
                    CupRound.SF -> TraceGame(ctx, AwQuestions.letters.shuffled().take(3), done)
                    CupRound.FINAL -> LightningGame(ctx, 30, done)
                }
            } else {
                // Starting a new cup from the bracket goes through the same `vm.start()` as the
                // intro, and "play" only flips the flag that switches this screen to the game
                // view.
                CupBracket(
                    cup,
                    vm.lastResult,
                    onNew = { vm.start() },
                    onPlay = { vm.playing = true },
                )
            }
        }
    }
}

/**
 * Shows one line per `CupRound` entry (emoji, title and game) under the trophy, so the list
 * follows the enum order; the button calls `onStart`.
 */
@Composable
private fun CupIntro(onStart: () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(AwPanel)
            .border(1.dp, AwGold, RoundedCornerShape(24.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("\ud83c\udfc6", Modifier.align(Alignment.CenterHorizontally), fontSize = 48.sp)
        for (round in CupRound.entries) {
            Text("${round.emoji}  ${round.title} \u2014 ${round.game}", color = AwInk, fontSize = 14.sp)
        }
        Text(
            "Scoring (out of 1000): accuracy 40% \u00b7 speed 30% \u00b7 correct answers 20% \u00b7 consistency 10%. Careful players beat fast clickers.",
            color = AwDim, fontSize = 12.sp,
        )
        Text(
            "Entry: free \u00b7 Prizes: XP, coins and the Cup Winner badge.",
            color = AwGold, fontSize = 13.sp, fontWeight = FontWeight.Bold,
        )
        Text(
            "For now the other 31 players are AI. Online cups with real players need the tournament server (next step).",
            color = AwDim, fontSize = 11.sp,
        )
        AwButton("ENTER THE CUP", Modifier.fillMaxWidth(), onClick = onStart)
    }
}

/**
 * `gameOf` turns a round index into an (emoji, game name) pair, and by default it reads
 * `CupRound.entries` at that index; `cupName` goes only into the headline shown when the player
 * wins.
 */
@Composable
fun CupBracket(
    cup: AlphabetCup,
    lastResult: Pair<Int, Int>?,
    onNew: () -> Unit,
    onPlay: () -> Unit,
    gameOf: (Int) -> Pair<String, String> = { CupRound.entries[it].emoji to CupRound.entries[it].game },
    cupName: String = "ALPHABET CUP",
) {
    val champion = cup.champion

    // `lastResult` is (player score, opponent score), and a tie counts as a win here because of
    // `>=`: 500 vs 500 shows "You advance!" in green.
    lastResult?.let { (mine, theirs) ->
        val won = mine >= theirs
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background((if (won) AwGreen else AwRose).copy(alpha = 0.18f))
                .border(1.dp, if (won) AwGreen else AwRose, RoundedCornerShape(18.dp))
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(if (won) "\u2705" else "\u274c", fontSize = 24.sp)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(if (won) "You advance!" else "Knocked out", color = Color.White, fontWeight = FontWeight.Black)
                Text("Your score $mine vs $theirs", color = AwInk, fontSize = 13.sp)
            }
        }
    }

    // Only one card shows: a champion comes first, then elimination, and only otherwise the next
    // match.
    if (champion != null) {
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF5C3F07), Color(0xFF1A1200))))
                .border(2.dp, AwGold, RoundedCornerShape(22.dp))
                .padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("\ud83c\udfc6", fontSize = 52.sp)
            Text(
                if (champion.me) "YOU WON THE $cupName!" else "${champion.name} won the cup",
                color = AwGold,
                fontSize = 20.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
            )
            // The prize line shows only when the champion is the player; other champions get just
            // the name headline.
            if (champion.me) {
                Text("+300 XP \u00b7 +200 coins \u00b7 Cup Winner", color = Color.White)
            }
            Spacer(Modifier.height(8.dp))
            AwButton("New cup", Modifier.fillMaxWidth(), onClick = onNew)
        }
    } else if (cup.eliminated) {
        AwButton("Try another cup", Modifier.fillMaxWidth(), onClick = onNew)
    } else {
        // If `opponent()` returns null, the card shows "?" and a rating of 0 instead of failing.
        val opponent = cup.opponent()
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(AwPanel)
                .border(1.dp, AwGold, RoundedCornerShape(22.dp))
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // The emoji comes from `gameOf` but the title always comes from `cup.round`, so a
            // custom `gameOf` changes only the emoji and game name.
            Text(
                "${gameOf(cup.roundIndex).first} ${cup.round.title.uppercase()}",
                color = AwGold,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
            )
            Text(
                gameOf(cup.roundIndex).second,
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Black,
            )
            Text("You  vs  ${opponent?.name ?: "?"} (${opponent?.rating ?: 0})", color = AwInk)
            AwButton("PLAY YOUR MATCH", Modifier.fillMaxWidth(), onClick = onPlay)
        }
    }

    Text("BRACKET", color = AwDim, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
    Row(
        Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The column header reads `CupRound.entries[index]`, so `cup.rounds` must have no more
        // lists than there are `CupRound` values, or this throws an index error.
        cup.rounds.forEachIndexed { index, matches ->
            Column(Modifier.width(150.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(CupRound.entries[index].title, color = AwGold, fontSize = 12.sp, fontWeight = FontWeight.Black)
                for (match in matches) {
                    // Every match that includes `cup.me` gets a gold tint and border, so the
                    // player's path through the bracket stands out.
                    val mine = match.has(cup.me)
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (mine) AwGold.copy(alpha = 0.2f) else Color(0x14FFFFFF))
                            .border(1.dp, if (mine) AwGold else Color(0x22FFFFFF), RoundedCornerShape(10.dp))
                            .padding(6.dp)
                    ) {
                        // Both sides use the same row code, with each entrant paired to its own
                        // score.
                        for ((entrant, score) in listOf(match.a to match.scoreA, match.b to match.scoreB)) {
                            // Sides are matched by `id`, not by object identity; with a null
                            // `winner` neither side is marked as won.
                            val won = match.winner?.id == entrant.id
                            Row {
                                // Winner is white, the loser turns dim once `played` is true, and
                                // both stay ink before the match; the player's own name is always
                                // bold.
                                Text(
                                    entrant.name,
                                    Modifier.weight(1f),
                                    color = if (won) Color.White else if (match.played) AwDim else AwInk,
                                    fontSize = 11.sp,
                                    fontWeight = if (entrant.me || won) FontWeight.Black else FontWeight.Normal,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                                // A negative score stands for "no score yet" and shows as blank;
                                // for example, -1 shows nothing, while 0 shows "0".
                                Text(
                                    if (score >= 0) score.toString() else "",
                                    color = if (won) AwGreen else AwDim,
                                    fontSize = 11.sp,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
