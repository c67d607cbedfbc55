package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

/** Save button label: "Save" / "Saving…" while the request is in flight. */
@Composable
internal fun RowScope.SaveButtonText(vm: SettingsViewModel, c: SetColors) {
    // The label reads vm.busy on each recomposition. The button keeps no in-flight state of its
    // own.
    Text(if (vm.busy) "Saving…" else "Save", color = c.accent, fontWeight = FontWeight.Bold)
}
