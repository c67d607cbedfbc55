/*
 * Renders one ayah as a recitation practice screen, and grades a spoken attempt with the device's
 * speech recognizer. Tapping Start reading launches the recognizer. Its callback scores the top
 * transcript and stores a ReadingResult in remembered state. That single state value drives the
 * per-word colouring of the ayah text. While it is non-null, it also shows two extra cards:
 * accuracy with mis-read words, and a tutor request built from those words. Clear sets the result
 * back to null, which hides both cards and returns every word to the neutral colour.
 */
package com.solnerix.app.presentation.learn

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker

/**
 * The remember blocks take no keys, so their values survive recomposition even when a different
 * ayah is passed in at the same call site.
 */
@Composable
private fun ReadingLabScreen(
    ayah: ArabicCurriculum.Ayah,
    colors: LearnColors,
) {
    val voice = LocalVoice.current
    // Null means no attempt has been scored yet, or the last result was cleared.
    var resultBox by remember { mutableStateOf<ReadingResult?>(null) }
    var showTranslit by remember { mutableStateOf(false) }
    var toastMsg by remember { mutableStateOf<String?>(null) }
    val surahBox = ayah.surah
    // If the returned intent or its results list is missing, the safe calls yield null. Only the
    // first of up to three candidates is used.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        val spoken = res.data
            ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            ?.firstOrNull()
        // On a blank transcript, any earlier resultBox is left as it was and only the message is
        // set.
        if (spoken.isNullOrBlank()) { toastMsg = "No speech recognised — try again."; return@rememberLauncherForActivityResult }
        val score = scoreRecitation(ayah.arabic, spoken)
        // The same ayah text and transcript feed the score, the mis-read list and the per-word
        // flags. The transcript itself is kept as well.
        resultBox = ReadingResult(score, misReadWords(ayah.arabic, spoken), spoken, wordStates(ayah.arabic, spoken))
    }
    LearnCard(colors) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "$surahBox · Ayah ${ayah.number}",
                modifier = Modifier.weight(1f),
                color = colors.sub, fontSize = 12.sp, fontWeight = FontWeight.Bold,
            )
            Text(
                text = if (showTranslit) "Hide transliteration" else "Show transliteration",
                color = colors.accent, fontSize = 12.sp,
                modifier = Modifier.clickable { showTranslit = !showTranslit },
            )
        }
        Spacer(Modifier.height(10.dp))
        // Splitting on single spaces means word index i is matched against wordsOk[i], so that
        // list must follow the same word order.
        val words = ayah.arabic.split(" ")
        // Each Arabic word is painted green/red/neutral by its reading result;
        // the text is laid out right-to-left.
        val annotated = androidx.compose.ui.text.buildAnnotatedString {
            words.forEachIndexed { i, w ->
                val ok = resultBox?.wordsOk?.getOrNull(i)
                val col = when (ok) {
                    true -> colors.good
                    false -> colors.bad
                    null -> colors.text
                }
                withStyle(androidx.compose.ui.text.SpanStyle(color = col)) { append(w) }
                // Spaces are put back only between words, so the shown text equals the split words
                // rejoined with single spaces.
                if (i < words.lastIndex) append(" ")
            }
        }
        Text(
            text = annotated,
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                fontSize = 32.sp, lineHeight = 58.sp,
                textAlign = TextAlign.Center,
                textDirection = androidx.compose.ui.text.style.TextDirection.Rtl,
            ),
        )
        if (showTranslit) Text(text = ayah.translit, modifier = Modifier.fillMaxWidth(), color = colors.sub, fontSize = 13.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // The whole Arabic ayah is spoken in one call, using the Arabic language constant from
            // Speaker.
            LearnButton("Listen", modifier = Modifier.weight(1f), leading = Icons.Filled.VolumeUp, onClick = { voice.say(ayah.arabic, Speaker.LANG_AR) })
            LearnButton("Start reading", modifier = Modifier.weight(1.4f), leading = Icons.Filled.Mic, onClick = {
                val si = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar")
                    putExtra(RecognizerIntent.EXTRA_PROMPT, "Recite this ayah")
                    putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 3)
                }
                try { launcher.launch(si) } catch (_: ActivityNotFoundException) {
                    toastMsg = "Speech recognition isn't available on this device."
                }
            })
        }
        toastMsg?.let { Text(it, color = colors.bad, fontSize = 12.sp) }
    }

    // A local copy is needed because resultBox is a delegated property, which Kotlin cannot
    // smart-cast to non-null.
    val r = resultBox
    if (r != null) {
        Spacer(Modifier.height(12.dp))
        // Example: a score of 0.85 gives "Masha'Allah", while 0.84 gives "Keep practising".
        val great = r.score >= 0.85
        LearnCard(colors) {
            Text(
                if (great) "Masha'Allah" else "Keep practising",
                color = if (great) colors.good else colors.text,
                fontFamily = FontFamily.Serif, fontSize = 17.sp,
            )
            Spacer(Modifier.height(4.dp))
            // toInt truncates, so a score of 0.876 shows as 87%, not 88%.
            Text("Accuracy: ${(r.score * 100).toInt()}%", color = colors.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            Text(if (great) "Clear and accurate." else "Review the words below.", color = colors.good, fontSize = 12.sp)
            Spacer(Modifier.height(10.dp))
            Text(
                "MIS-READ WORDS",
                color = colors.sub, fontSize = 10.sp, fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(6.dp))
            // Mis-read words come back in Arabic script, so each chip
            // renders right-to-left.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // One chip is added per missed word in list order. An empty list leaves the row
                // empty while the heading still shows.
                r.missed.forEach { w ->
                    Text(
                        text = w,
                        color = colors.bad, fontFamily = FontFamily.Serif, fontSize = 16.sp,
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(colors.bad.copy(alpha = 0.12f))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        style = TextStyle(textDirection = androidx.compose.ui.text.style.TextDirection.Rtl),
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                LearnButton("Reading history", leading = Icons.Filled.History, onClick = { })
                Spacer(Modifier.weight(1f))
                Text(
                    "Clear",
                    color = colors.sub, fontSize = 12.sp,
                    modifier = Modifier.clickable { resultBox = null },
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        LearnCard(colors) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Favorite, null, tint = colors.accent, modifier = Modifier.size(14.dp))
                Spacer(Modifier.width(6.dp))
                Text("AI tajweed tutor", color = colors.text, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(4.dp))
            Text("Break down the words you missed, rule by rule.", color = colors.sub, fontSize = 12.sp)
            Spacer(Modifier.height(10.dp))
            // The request embeds the surah, ayah number, full Arabic text and the missed words
            // joined by spaces. It captures r, so it reflects the result shown when tapped.
            LearnButton("Explain the mistakes →", onClick = {
                openTutor("I'm practising $surahBox ayah ${ayah.number} (${ayah.arabic}). I had trouble reading: ${r.missed.joinToString(" ")}. Break these words down letter by letter with harakat and any tajweed rules in them. Answer in Bengali.")
            })
        }
    }
}
