/*
 * Draws a Cancel text button whose click handler calls setShowTarget with the showTarget state and
 * false.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class TasbihScreenLambda4_4(
    private val showTarget: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = remember { TasbihScreenLambda4_4_1_1(showTarget) },
            content = { Text("Cancel") }
        )
    }
}
