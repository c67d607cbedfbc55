package com.solnerix.app.presentation.live

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text

/** "Report" label in the dialog: turns red once a reason is selected. */
@Composable
fun RowScope.ReportButtonLabel(reason: MutableState<String>) {
    // Only the color changes; it uses the same null check that SendReportAction uses to skip
    // sending.
    Text(
        "Report",
        color = if (reportReason(reason) != null) LiveRed else Color.Gray,
        fontWeight = FontWeight.Bold
    )
}
