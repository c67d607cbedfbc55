/*
 * Draws a preset's label inside the button's row scope, showing the number itself, or the escaped
 * symbol when the value is 0.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

class TasbihScreenLambda4_5_1_1_1_1_2(
    private val t: Int
) {
    @Composable
    operator fun RowScope.invoke() {
        // A target of 0 means no limit
        Text(
            text = if (t == 0) "\u221e" else t.toString()
        )
    }
}
