package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.delay

// colours
val AwGold = Color(0xFFF2C14E)
private val AwRose = Color(0xFFE0435D)
private val AwGreen = Color(0xFF2ECC71)
private val AwInk = Color(0xFFEAF0FA)
private val AwDim = Color(0xFF94A6C4)


// ── Word Builder / Word Train ────────────────────────────────────────────────
@Composable
fun WordBuilderGame(ctx: MiniCtx, words: Int = 4, train: Boolean = false, pick: List<ArabicCurriculum.Word>? = null, onWordBuilt: () -> Unit = {}, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    // With no key, the bank is chosen once for the life of this composable. A supplied pick keeps
    // its order, and only the default list is shuffled. It holds at most the requested number of
    // words.
    val bank = remember { (pick ?: BuilderWords.all.shuffled()).take(words) }
    var idx by remember { mutableIntStateOf(0) }
    val w = bank[idx.coerceAtMost(bank.lastIndex)]
    // Keyed on idx so every new word starts with an empty selection.
    val picked = remember(idx) { mutableStateListOf<Int>() }          // indices taken, in order
    val row = remember(idx) {
        val r = w.letters.indices.shuffled()
        // A shuffle can come back in spelling order. Reversing it then means a word of two or more
        // letters never starts out already solved, e.g. [0,1,2] becomes [2,1,0].
        if (r == w.letters.indices.toList() && r.size > 1) r.reversed() else r
    }
    var wrongFlash by remember(idx) { mutableStateOf<Int?>(null) }
    val complete = picked.size == w.letters.size

    // Runs for the first word as well as for each later one.
    LaunchedEffect(idx) { sk.next() }
    // Fires only when complete turns true, so each built word is spoken and reported once.
    LaunchedEffect(complete) { if (complete) { ctx.say(w.arabic); onWordBuilt() } }   // per-word evidence + speak the built word
    // A second wrong tap on a different tile restarts the 400 ms timer.
    LaunchedEffect(wrongFlash) { if (wrongFlash != null) { delay(400); wrongFlash = null } }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        GameHud(if (train) "🚂 Word Train" else "🧩 Word Builder", sk, "Word ${idx + 1}/${bank.size}")
        Text("Build the word for \"${w.en}\"", color = AwInk, fontSize = 19.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)

        // the built word so far — forced RTL, ordered by position (letters[0] rightmost)
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally), modifier = Modifier.fillMaxWidth()) {
                if (train) Text("🚂", fontSize = 34.sp)
                w.letters.indices.forEach { pos ->
                    val got = picked.getOrNull(pos)
                    Box(
                        Modifier.size(58.dp, 66.dp).clip(RoundedCornerShape(if (train) 8.dp else 14.dp))
                            .background(if (got != null) AwGold.copy(alpha = 0.30f) else Color(0x22FFFFFF))
                            .border(1.5.dp, if (got != null) AwGold else Color(0x44FFFFFF), RoundedCornerShape(if (train) 8.dp else 14.dp)),
                        contentAlignment = Alignment.Center,
                    ) { Text(if (got != null) w.letters[got] else "", color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold) }
                }
            }
        }

        if (!complete) {
            Text("Tap the letters from first to last (Arabic is written right → left)", color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { li ->
                    if (li !in picked) {
                        val disabled = wrongFlash == li
                        // Taps are matched by letter text, not by index, so when a word repeats a
                        // letter either copy fills the next slot. A wrong tap costs 10 points and
                        // records a recognition miss against the letter that was expected next,
                        // not the one tapped. The hit is scored only once the final letter is
                        // placed.
                        Box(
                            Modifier.size(62.dp).clip(RoundedCornerShape(16.dp))
                                .background(if (disabled) AwRose else AwGold)
                                .clickable {
                                    // must match the next letter position
                                    if (w.letters[li] == w.letters[picked.size]) { picked.add(li); if (picked.size == w.letters.size) sk.hit() }
                                    else { wrongFlash = li; sk.miss(10); ctx.onAnswer(ArabicCurriculum.letter(w.letters[picked.size]), Skill.RECOGNITION, false) }
                                },
                            contentAlignment = Alignment.Center,
                        ) { Text(w.letters[li], color = Color(0xFF3E2A00), fontSize = 32.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            }
            SpeakButton { ctx.say(w.arabic) }
        } else {
            // word complete — celebrate, then next
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(AwGreen.copy(alpha = 0.18f)).border(1.dp, AwGreen, RoundedCornerShape(20.dp)).padding(14.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("✨ WORD COMPLETE", color = AwGreen, fontWeight = FontWeight.Black)
                Text(w.arabic, color = Color.White, fontSize = 44.sp, fontWeight = FontWeight.Bold)
                Text(w.translit.uppercase() + " · " + w.en, color = AwInk, fontWeight = FontWeight.Bold)
                if (w.note.isNotBlank()) Text(w.note, color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center)
            }
            AwButton(if (idx + 1 >= bank.size) "Finish" else "Next word ›", Modifier.fillMaxWidth()) {
                // Scored against bank.size, which can be smaller than the requested number of
                // words when the source list is shorter.
                if (idx + 1 >= bank.size) onDone(sk.result(bank.size)) else idx++
            }
        }
    }
}
