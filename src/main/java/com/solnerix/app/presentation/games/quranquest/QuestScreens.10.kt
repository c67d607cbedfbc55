package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

// This part of the quest screens file shows the gate introduction panel, which gives the
// final test of a zone, the player's best score, and the buttons to decline or begin.
@Composable
private fun GateIntroPanel(zone: Zone, best: Int, passed: Boolean, onClose: () -> Unit, onStart: () -> Unit) {
    // Modifier order matters: the first padding is an outer margin around the gold panel, and the
    // second pads the content inside it.
    Column(Modifier.fillMaxWidth().padding(14.dp).qPanel(color = QGold).padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("🚪", fontSize = 46.sp)
        GoldTitle("THE KNOWLEDGE GATE", 22)
        Text(
            "The final test of ${zone.name}: 10 questions, one try each. " +
                "Answer 8 correctly to open the way to the next region.",
            color = QInk, fontSize = 14.sp, textAlign = TextAlign.Center, lineHeight = 20.sp,
        )
        // The score line appears only once best is above 0, so a zero best hides it even when
        // passed is true.
        if (best > 0) {
            Text(
                "Your best: $best/10" + if (passed) " · already passed" else "",
                color = QGold, fontSize = 13.sp, fontWeight = FontWeight.Bold,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            QButton("Not yet", Modifier.weight(1f), false, onClick = onClose)
            // Weights 1.3 against 1 give Begin about 57% of the row's width and Not yet about 43%.
            QButton("Begin", Modifier.weight(1.3f), icon = Icons.Filled.PlayArrow, onClick = onStart)
        }
    }
}
