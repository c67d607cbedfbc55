/*
 * Draws a bold heading and then a bulleted list of things that break wudu into the caller's
 * column. Each bullet pairs an English phrase with its Bengali text.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * Holds only the palette. Call invoke from inside a Column so the heading and bullets stack
 * vertically.
 */
internal class WuduBreakersContent(
    private val palette: SalahPalette,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            Text(
                "Things that break wudu",
                color = palette.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // Leaves a 6 dp gap between the heading and the first bullet.
            Spacer(Modifier.height(6.dp))

            // Each pair renders as one line: a bullet, the English phrase, a dash, then the
            // Bengali phrase. The list order here is the display order, so adding a pair adds one
            // line at that spot.
            listOf(
                "Using the toilet, passing wind" to "প্রস্রাব-পায়খানা বা বায়ু নির্গত হওয়া",
                "Deep sleep lying down" to "শুয়ে গভীর ঘুম",
                "Losing consciousness" to "অজ্ঞান হওয়া",
                "Flowing blood or pus (Hanafi)" to "শরীর থেকে রক্ত বা পুঁজ বের হয়ে গড়িয়ে পড়া (হানাফি মত)",
            ).forEach { (en, bn) ->
                Text(
                    "• $en — $bn",
                    color = palette.subtext,
                    fontSize = 13.sp,
                    lineHeight = 19.sp,
                )
            }
        }
    }
}
