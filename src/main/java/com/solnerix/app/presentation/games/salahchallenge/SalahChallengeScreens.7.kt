package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale

private val Gold = Color(0xFFF2C14E)
private val Ink = Color(0xFFEAF5EE)
private val Dim = Color(0xFF8FB5A0)

/** One prayer position: pose emoji + names + detail (+ tappable Arabic/recitation). */
@Composable
private fun StepRow(
    number: Int,
    step: SStep,
    speaker: Speaker,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0x14FFFFFF))
                .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed width keeps step titles aligned across rows.
        Text(
            number.toString(),
            color = Gold,
            fontWeight = FontWeight.Black,
            modifier = Modifier.width(24.dp),
        )
        Text(step.pose, fontSize = 20.sp)
        Spacer(Modifier.width(8.dp))
        // Weight makes the text column take the leftover width, which keeps the icon at the row's
        // end.
        Column(modifier = Modifier.weight(1f)) {
            Text(step.title, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            Text(step.detail, color = Dim, fontSize = 11.sp)
            // Arabic is forced right-to-left so it lays out correctly whatever the app's locale.
            step.arabic?.let { a ->
                Text(a, color = Gold, fontSize = 16.sp, style = androidx.compose.ui.text.TextStyle(textDirection = androidx.compose.ui.text.style.TextDirection.Rtl))
            }
            step.translit?.let { t -> Text(t, color = Ink, fontSize = 11.sp) }
            // A blank or whitespace-only ref shows no line, so there is no empty gap.
            if (step.ref.isNotBlank()) {
                Text(
                    step.ref,
                    color = Dim.copy(alpha = 0.8f),
                    fontSize = 9.sp,
                )
            }
        }
        // The listen icon appears only when the step has Arabic text, and it speaks that Arabic,
        // not the transliteration.
        step.arabic?.let { a ->
            Icon(
                Icons.Filled.VolumeUp,
                contentDescription = "Listen",
                tint = Gold,
                modifier =
                    Modifier.size(26.dp).clickable {
                        // The key combines "st_" with step.id, so it differs for each step id; two
                        // steps with the same id give the same key.
                        speaker.speak("st_${step.id}", a, arabicLocale)
                    },
            )
        }
    }
}
