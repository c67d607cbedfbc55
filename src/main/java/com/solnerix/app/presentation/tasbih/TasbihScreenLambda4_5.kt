/*
 * Lays out the target picker as rows of preset target buttons followed by a numeric text field for
 * a custom value. Each preset button gets a click handler that sets that target on the view model
 * and then calls setShowTarget with false. Each button also gets a label composable for its
 * number. Typed text goes into the shared custom state, which the Set button reads to decide
 * whether it is enabled.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

class TasbihScreenLambda4_5(
    private val viewModel: TasbihViewModel,
    private val showTarget: MutableState<Boolean>,
    private val custom: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
        ) {
            // chunked(4) splits the seven presets into two rows, [33, 34, 99, 100] and [500, 1000,
            // 0].
            for (row in listOf(33, 34, 99, 100, 500, 1000, 0).chunked(4)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.padding(vertical = 4.dp)
                ) {
                    for (t in row) {
                        OutlinedButton(
                            onClick = TasbihScreenLambda4_5_1_1_1_1_1(viewModel, t, showTarget)
                        ) {
                            TasbihScreenLambda4_5_1_1_1_1_2(t).run { invoke() }
                        }
                    }
                }
            }
            OutlinedTextField(
                value = custom.value,
                onValueChange = remember { TasbihScreenLambda4_5_1_2_1(custom) },
                label = { Text("Custom target") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
        }
    }
}
