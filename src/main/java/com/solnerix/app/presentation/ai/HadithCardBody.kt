/*
 * Renders the inside of one hadith card into the caller's Column. It shows a header with the
 * collection name and number, then an optional section line, grade badges or a Sahih fallback
 * note, and the Arabic, Bengali and English texts and reference, each only when non-blank. A
 * bottom row builds one summary string for the copy and share buttons. An Explain pill sends askAi
 * a prompt built from the English text, with AiMode.HADITH and the caller's onOpen. Nothing is
 * stored; every value comes from the HadithText passed in.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.library.HadithText
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.copyToClipboard
import com.solnerix.app.presentation.salah.component.shareText

/** Body of one hadith card: reference + chips, Arabic, translations, source, actions. */
@Composable
internal fun ColumnScope.HadithCardBody(
    hadith: HadithText,
    palette: SalahPalette,
    context: Context,
    onOpen: (String) -> Unit,
) {
    // Collection · Hadith #
    Text(
        "${hadith.book.name} · Hadith ${hadith.number}",
        color = Color(0xFF6A4FC0), fontWeight = FontWeight.Bold, fontSize = 13.sp,
    )
    // A blank or whitespace-only section skips the line entirely, so it takes no space.
    if (hadith.section.isNotBlank()) {
        Text(hadith.section, color = palette.subtext, fontSize = 12.sp)
    }

    // Stored grades win; the fallback note appears only when the list is empty and the book id is
    // exactly "bukhari" or "muslim", so ungraded hadiths from any other book show no grade.
    if (hadith.grades.isNotEmpty()) {
        Spacer(Modifier.height(6.dp))
        FlowRowCompat { HadithGradeBadges(hadith, palette) }
    } else if (hadith.book.id == "bukhari" || hadith.book.id == "muslim") {
        Text("Sahih (in a Sahih collection)", color = palette.green,
            fontWeight = FontWeight.SemiBold, fontSize = 11.sp,
            modifier = Modifier.padding(top = 4.dp))
    }

    // Arabic renders full width, so Right alignment pins it to the right edge.
    if (hadith.arabic.isNotBlank()) {
        // Each optional block keeps its spacer inside its own if, so an absent text leaves no gap.
        Spacer(Modifier.height(10.dp))
        // Rtl paragraph direction also orders embedded digits and punctuation right-to-left, which
        // the alignment alone would not do.
        Text(
            hadith.arabic, color = palette.text, fontSize = 20.sp, lineHeight = 36.sp,
            textAlign = TextAlign.Right, modifier = Modifier.fillMaxWidth(),
            style = TextStyle(textDirection = TextDirection.Rtl),
        )
    }
    if (hadith.bengali.isNotBlank()) {
        Spacer(Modifier.height(10.dp))
        Text(hadith.bengali, color = palette.text, fontSize = 15.sp, lineHeight = 23.sp)
    }
    if (hadith.english.isNotBlank()) {
        Spacer(Modifier.height(10.dp))
        Text(hadith.english, color = palette.subtext, fontSize = 14.sp, lineHeight = 21.sp)
    }
    if (hadith.reference.isNotBlank()) {
        Text("Reference: ${hadith.reference}", color = palette.subtext, fontSize = 11.sp,
            modifier = Modifier.padding(top = 8.dp))
    }

    // The weighted Spacer below takes all spare width, keeping copy and share at the start and
    // pushing Explain to the far end.
    Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // Built once per composition and shared by copy and share. For example, blank English,
        // Bengali "X", book name "Muslim", number 5 and first grade "Sahih" give "X\n\n— Muslim 5
        // (Sahih)".
        val text = buildString {
            // Falls back to Bengali only when English is blank; if both are blank the string
            // starts with the two newlines.
            append(hadith.english.ifBlank { hadith.bengali })
            append("\n\n— ${hadith.book.name} ${hadith.number}")
            // Only the first grade's string form is appended; any further grades are left out.
            if (hadith.grades.isNotEmpty()) append(" (${hadith.grades.first()})")
        }
        SmallIcon(Icons.Filled.ContentCopy, palette.subtext) { copyToClipboard(context, "Hadith", text) }
        SmallIcon(Icons.Filled.Share, palette.subtext) { shareText(context, text) }
        Spacer(Modifier.weight(1f))
        // The prompt uses only the English text, cut to its first 600 characters by take, so
        // Bengali never reaches it.
        GreenPill("Explain", icon = Icons.Filled.AutoAwesome, onClick = {
            askAi(
                onOpen,
                AiMode.HADITH,
                "Explain ${hadith.book.name} ${hadith.number}: \"${hadith.english.take(600)}\". " +
                    "Give its meaning, context, grading and lessons.",
            )
        })
    }
}
