package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

/**
 * Label of the "Manage" button on the quick replies page.
 */
@Composable
 fun RowScope.ManageRepliesLabel(palette: ChatPalette) {
    // The text is fixed as "Manage"; only its color comes from the palette.
    Text("Manage", color = palette.accent, fontWeight = FontWeight.SemiBold)
}
