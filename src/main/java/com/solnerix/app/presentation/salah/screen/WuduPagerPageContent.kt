/*
 * Draws one pager page inside a vertically scrolling, horizontally padded column. Indices below
 * wuduSteps.size show that step's hero, titles, repeat badge and step card. Any higher index shows
 * the completion hero, the dua card and a mint breakers card. The same lang state and speaker are
 * passed to both the step content and the dua content, so one language choice is read by every
 * page that uses them.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.salah.wuduSteps
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.Speaker

// Page content of the wudu HorizontalPager: one page per step, then a completion page.
@Composable
internal fun PagerScope.WuduPagerPageContent(
    page: Int,
    palette: SalahPalette,
    speaker: Speaker,
    lang: MutableState<GuideLang>,
) {
    // Remembered within this page's composition, so each page keeps its own scroll position rather
    // than sharing one.
    val scroll = rememberScrollState()
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scroll)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Uses >= rather than ==, so with, say, 8 steps, page 8 and any later index render the
        // completion page instead of indexing past the end of wuduSteps.
        val isFinal = page >= wuduSteps.size
        if (!isFinal) {
            val step = wuduSteps[page]
            // Step pages pass the step number, the icon mapped from step.icon and a fixed blue
            // accent, and the times badge below reuses that blue; the completion page passes null
            // as the number.
            StepHero(step.number, iconFor(step.icon), Color(0xFF1C8FE3))
            Spacer(Modifier.height(16.dp))
            Text(step.title, fontSize = 24.sp, fontWeight = FontWeight.Bold, color = palette.text, modifier = Modifier.align(Alignment.CenterHorizontally))
            Text(step.titleBn, fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = palette.green, modifier = Modifier.align(Alignment.CenterHorizontally))
            Spacer(Modifier.height(6.dp))
            // The badge background 0x1A1C8FE3 is the same blue with alpha 0x1A, about 10% opacity,
            // and clip comes before background so the tint fills only the rounded shape.
            Text(
                step.times,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF1C8FE3),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x1A1C8FE3))
                    .padding(horizontal = 12.dp, vertical = 5.dp),
            )
            Spacer(Modifier.height(16.dp))
            SalahCard {
                // WuduStepContent(step, speaker, lang) yields a function that is applied to the
                // SalahCard content scope by calling it with this.
                WuduStepContent(step, speaker, lang)(this)
            }
        } else {
            // Completion page
            StepHero(null, Icons.Filled.CheckCircle, palette.green)
            Spacer(Modifier.height(16.dp))
            Text("Wudu complete", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = palette.text, modifier = Modifier.align(Alignment.CenterHorizontally))
            Text("Say this dua after wudu (Sahih Muslim 234)", fontSize = 13.sp, color = palette.subtext, modifier = Modifier.align(Alignment.CenterHorizontally))
            Spacer(Modifier.height(16.dp))
            SalahCard { WuduDuaContent(speaker, lang)(this) }
            Spacer(Modifier.height(12.dp))
            // The mint background sets this card apart from the dua card above it.
            SalahCard(background = palette.mint) { WuduBreakersContent(palette)(this) }
        }
        // Added after both branches, so every page ends with the same space below its last card
        // when scrolled to the bottom.
        Spacer(Modifier.height(20.dp))
    }
}
