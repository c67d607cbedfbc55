package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

private val QGold = Color(0xFFF2C14E)
private val QInk = Color(0xFFEAF0FA)
private val QDim = Color(0xFF9AA8BF)
private val QRight = Color(0xFF2ECC71)
private val QWrong = Color(0xFFE0435D)

// The knowledge gate panel: plays a quiz run, shows each question and its options,
// and reports the score when finished.
@Composable
fun GatePanel(run: GateRun, onQuit: () -> Unit, onFinish: (Int) -> Unit) {
    val q = run.current
    if (run.finished) {
        // Keying on Unit fires onFinish once while the panel stays in composition, not on every
        // recomposition. The early return draws nothing else once the run is finished.
        LaunchedEffect(Unit) { onFinish(run.score) }
        return
    }
    Column(
        Modifier.fillMaxWidth().padding(12.dp).qPanel(color = QGold).padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🚪", fontSize = 22.sp)
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                GoldTitle("THE KNOWLEDGE GATE", 17)
                // The pass mark shown here is fixed at 8, whatever the number of questions.
                Text("${run.zone.name} · pass with 8/${run.questions.size}", color = QDim, fontSize = 12.sp)
            }
            Icon(
                Icons.Filled.Close,
                contentDescription = "Leave",
                tint = QDim,
                modifier = Modifier.size(24.dp).clickable { onQuit() }
            )
        }
        // Progress chips, colour-coded as answered
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            run.questions.indices.forEach { i ->
                val done = run.results.getOrNull(i)
                // A chip with no entry in results is unanswered. Only the current question's chip
                // gets the faint gold; later ones stay grey.
                val col = when (done) {
                    true -> QRight
                    false -> QWrong
                    null -> if (i == run.index) QGold.copy(alpha = 0.5f) else Color(0x22FFFFFF)
                }
                Box(
                    Modifier.weight(1f).height(22.dp).clip(RoundedCornerShape(6.dp)).background(col),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        when (done) { true -> "✓"; false -> "✗"; null -> "${i + 1}" },
                        color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black
                    )
                }
            }
        }

        Text("Question ${run.index + 1}", color = QGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        q.arabic?.let {
            Text(
                it, Modifier.fillMaxWidth(), color = Color.White, fontSize = 40.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
            )
        }
        Text(q.prompt, color = QInk, fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = 23.sp)

        // Answer cards in shown order, coloured once an option has been picked
        val letters = listOf("A", "B", "C", "D")
        // order maps each display position to an option index. choose receives the display
        // position, while picked and answer are compared in option-index terms.
        run.order.forEachIndexed { displayPos, optionIndex ->
            val picked = run.picked
            val isThis = picked == optionIndex
            val isCorrect = optionIndex == q.answer
            // After any pick, the correct option always turns green. A wrong pick turns red, and
            // every other option stays idle.
            val state = when {
                picked == null -> "idle"
                isCorrect -> "right"
                isThis -> "wrong"
                else -> "idle"
            }
            // Cards stop taking taps once an option is picked, so only the first choice counts.
            Row(
                Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(14.dp))
                    .background(
                        when (state) {
                            "right" -> QRight.copy(alpha = 0.25f)
                            "wrong" -> QWrong.copy(alpha = 0.22f)
                            else -> Color(0x18FFFFFF)
                        }
                    )
                    .border(
                        1.5.dp,
                        when (state) { "right" -> QRight; "wrong" -> QWrong; else -> Color(0x33FFFFFF) },
                        RoundedCornerShape(14.dp)
                    )
                    .clickable(enabled = picked == null) { run.choose(displayPos) }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only four letters exist; a fifth or later option gets an empty label.
                Text(letters.getOrElse(displayPos) { "" }, color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.width(12.dp))
                Text(q.options[optionIndex], color = QInk, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }

        // The explanation and the next button appear only after an answer has been picked.
        if (run.picked != null) {
            Text(
                q.explanation + "  (" + q.reference + ")",
                color = QDim, fontSize = 12.sp, lineHeight = 17.sp
            )
            // On the last question the label changes. With 10 questions, index 9 gives 9 + 1 >=
            // 10, so it reads "See result".
            QButton(
                if (run.index + 1 >= run.questions.size) "See result" else "Next  ›",
                Modifier.fillMaxWidth()
            ) { run.next() }
        }
    }
}
