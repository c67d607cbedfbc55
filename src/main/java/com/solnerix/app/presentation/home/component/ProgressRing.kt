/*
 * Shows one DeenProgress as a 56 dp circular indicator, filled by the ratio of current to target
 * in the progress's own colour, with its label and a "current/target" count stacked under it in a
 * centred column.
 */
package com.solnerix.app.presentation.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solnerix.app.domain.model.DeenProgress
import com.solnerix.app.i18n.Text

@Composable
fun ProgressRing(progress: DeenProgress) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Color(progress.colorHex) reads the value as ARGB, so a colour given without its alpha
        // byte, such as 0x2E7D32, draws fully transparent.
        CircularProgressIndicator(
            progress = {
                if (progress.target > 0) progress.current.toFloat() / progress.target
                else 0f
            },
            modifier = Modifier.size(56.dp),
            color = Color(progress.colorHex),
            strokeWidth = 4.dp,
            trackColor = Color(0xFFE0E0E0)
        )
        Text(
            text = progress.label,
            style = MaterialTheme.typography.labelSmall,
            textAlign = TextAlign.Center
        )
        Text(
            text = "${progress.current}/${progress.target}",
            style = MaterialTheme.typography.labelSmall
        )
    }
}
