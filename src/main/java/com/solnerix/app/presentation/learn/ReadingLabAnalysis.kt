/*
 * Renders the analysis section for one reading attempt: three percentage lines from the
 * ReadingResult, then the ayah words whose recognition flag is false. It splits the ayah text on
 * single spaces and pairs each word with wordsOk by position. Try again clears resultState. When
 * any word was missed, Ask AI starts an AiExplainSession with only those words and sets surahState
 * to the ayah's surah number.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.i18n.Text

// ── sub-panel: analysis of the recognised speech ────────────────────────────

@Composable
internal fun ColumnScope.ReadingLabAnalysis(
    colors: LearnColors,
    reading: ReadingResult,
    ayah: ArabicCurriculum.Ayah,
    resultState: MutableState<ReadingResult?>,
    surahState: MutableState<String>,
) {
    Text("Analysis", color = colors.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    AnalysisLine("Overall", reading.percent)
    AnalysisLine("Words read correctly", reading.wordPct)
    AnalysisLine("Pronunciation match", reading.soundPct)
    Spacer(Modifier.height(6.dp))
    // Word positions here must line up with wordsOk indexes; a word whose index lies beyond
    // wordsOk is never counted as missed.
    val words = ayah.arabic.split(" ")
    // words whose recognition result is explicitly false
    val missed = words.filterIndexed { i, _ -> reading.wordsOk.getOrNull(i) == false }
    if (missed.isEmpty()) {
        Text("\u2713 Every word was recognised. Masha'Allah!", color = colors.good, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    } else {
        Text("\u26a0 Practise these words:", color = colors.warn, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        // Missed words are joined with three spaces so each stays visually separate in the Arabic
        // line.
        ArabicText(missed.joinToString("   "), fontSize = 24.sp, color = colors.bad, modifier = Modifier.fillMaxWidth())
    }
    Text("This checks the words speech recognition heard. It can't judge fine tajweed (madd length, ghunnah) \u2014 a teacher should.", color = colors.sub, fontSize = 11.sp)
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Setting the result to null discards this analysis.
        LearnButton("Try again", Modifier.weight(1f), primary = false,
            icon = Icons.Filled.Refresh) { resultState.value = null }
        // Ask AI appears only when at least one word was missed, because the brief carries just
        // those words.
        if (missed.isNotEmpty()) {
            LearnButton("Ask AI", Modifier.weight(1f), primary = false,
                icon = Icons.Filled.SmartToy) {
                AiExplainSession.start(AyahBrief(
                    arabic = ayah.arabic, transliteration = ayah.transliteration, translation = ayah.translation,
                    arabicName = ayah.arabicName, englishName = ayah.englishName,
                    numberInSurah = ayah.numberInSurah, words = missed))
                // After the session starts, the surah number is written into surahState as a
                // string.
                surahState.value = ayah.surahNumber.toString()
            }
        }
    }
}
