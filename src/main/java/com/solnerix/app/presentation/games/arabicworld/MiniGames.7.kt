package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.learn.ArabicLetter

@Composable
fun TraceGame(ctx: MiniCtx, letters: List<ArabicLetter>, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    var i by remember { mutableIntStateOf(0) }
    // Holds back the Next/Finish button until the current letter has been traced.
    var advance by remember { mutableStateOf(false) }
    val pcts = remember { mutableStateListOf<Int>() }
    val letter = letters[i.coerceAtMost(letters.lastIndex)]
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        GameHud("✍️ Trace ${letter.name}", sk, "Letter ${i + 1}/${letters.size}")
        // Keying on the index discards the previous board's state, so each letter starts with a
        // blank trace.
        key(i) {
            TraceBoard(letter) { r ->
                pcts.add(r.percent)
                // A trace counts as correct at 60 percent or better.
                ctx.onAnswer(null, Skill.TRACING, r.percent >= 60)
                // A miss contributes zero to the score, while a hit adds its percentage.
                if (r.percent >= 60) sk.hit(r.percent) else sk.miss(0)
                advance = true
            }
        }
        if (advance) AwButton(if (i + 1 >= letters.size) "Finish" else "Next letter ›", Modifier.fillMaxWidth()) {
            advance = false
            // The final accuracy is the mean of all trace percentages, e.g. 80 and 40 give 60.
            if (i + 1 >= letters.size) onDone(sk.result(letters.size, pcts.average().toInt())) else i++
        }
    }
}
