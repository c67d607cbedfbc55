/*
 * Composable label for the forward button that follows NextStepAction's step rule. While vm.busy
 * is true, it shows an 18 dp white spinner with a 2 dp stroke in place of any text.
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

internal class SubmitButtonLabel(
    private val vm: AdsViewModel,
    private val step: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // When not busy, steps below 3 show bold "Continue", because NextStepAction only
        // increments there. Step 3 and above show "Send for review", because NextStepAction
        // submits there.
        if (vm.busy) CircularProgressIndicator(
            Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp,
        ) else Text(
            if (step.intValue < 3) "Continue" else "Send for review",
            fontWeight = FontWeight.Bold,
        )
    }
}
