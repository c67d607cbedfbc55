/*
 * Shows the passage-load failure message with a full-width retry button.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solnerix.app.i18n.Text

@Composable
internal fun LoadErrorContent(vm: RecitationPracticeViewModel) {
    Text(
        "Couldn't load this passage. Connect to the internet once — then it works offline.",
        color = Ink
    )
    Btn("RETRY", Modifier.fillMaxWidth()) {
        // Calls select with the current surah, from and to, which requests the same passage again.
        vm.select(vm.surah, vm.from, vm.to)
    }
}
