/*
 * Holds a composable card body that shows, inside a column, a cyan heading and four lines on how
 * recordings are scored. The stated weights (30, 25, 15 and 15 from the server, plus 15 measured
 * on the phone) add up to 100. The last line is dimmer and smaller, setting it apart as advice.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

/**
 * As an object, it creates its lambda once, and every caller reuses that same instance.
 */
internal object `ComposableSingletons$RecitationScreensKt` {
    /** Card body explaining how a recitation is judged and scored. */
    val `lambda-1`: @Composable ColumnScope.() -> Unit = {
        Label("🤖 HOW THE JUDGE WORKS", Cyan)
        Text("• The AI judge (on the SolneRix server) listens to your recording against the exact Uthmani text: accuracy 30 · tajweed 25 · fluency 15 · voice 15.",
            color = Ink, fontSize = 12.sp)
        Text("• The phone measures your sound itself: pitch steadiness, melody, clarity, flow and breath control (15).",
            color = Ink, fontSize = 12.sp)
        Text("• A playing recording or a different passage is detected and capped. Without the AI judge, scores are phone-only and capped at 60.",
            color = Ink, fontSize = 12.sp)
        Text("• An AI can't replace a qualified teacher of tajweed — use it as practice, and recite to a teacher.",
            color = Dim, fontSize = 11.sp)
    }
}
