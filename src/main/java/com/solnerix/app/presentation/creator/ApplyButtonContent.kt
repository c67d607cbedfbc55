/*
 * Draws the inside of the apply button in a row. While sending is true it shows an 18 dp white
 * spinner, and otherwise it shows a bold label chosen from the current step and the state string.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnerix.app.i18n.Text

internal class ApplyButtonContent(
    private val vm: PartnerViewModel,
    private val state: String,
    private val step: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        if (vm.sending) {
            CircularProgressIndicator(
                Modifier.size(18.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                when {
                    // Any step below 3 reads Continue. From step 3 on, the state "changes" reads
                    // Send again and any other state reads Send application; for example, step 3
                    // with state "pending" reads Send application.
                    step.intValue < 3 -> "Continue"
                    state == "changes" -> "Send again"
                    else -> "Send application"
                },
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
