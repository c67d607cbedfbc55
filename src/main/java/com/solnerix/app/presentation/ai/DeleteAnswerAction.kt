/*
 * Builds a compact text button that deletes one saved answer by handing it to the view model's
 * removeSaved. The button keeps no state of its own, so any change on screen has to come from the
 * view model.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.ai.SavedAnswer
import com.solnerix.app.presentation.salah.component.DCSpacing
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
private fun DeleteAnswerAction(answer: SavedAnswer, vm: AiHomeViewModel, p: SalahPalette, s: DCSpacing) {
    TextButton(
        onClick = { vm.removeSaved(answer) },
        contentPadding = PaddingValues(horizontal = s.sm, vertical = s.xs)
    ) { Icon(Icons.Filled.Delete, "Delete", modifier = Modifier.size(18.dp), tint = p.danger) }
}
