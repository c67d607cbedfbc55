/*
 * Shows two switch rows, for push notifications and for message previews, each reading and writing
 * one field of NotificationPrefs. A divider inset 64 dp from the start, coloured with the `line`
 * colour, separates them.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.util.NotificationPrefs

class PushSwitchesSection(private val prefs: NotificationPrefs, private val c: SetColors) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The switch starts from the stored value, and each toggle writes the new value straight
        // back into prefs.
        SwitchRow(
            Icons.Filled.NotificationsActive,
            "Push notifications",
            "Alerts on your lock screen and at the top of the screen",
            prefs.pushEnabled
        ) {
            prefs.pushEnabled = it
        }
        val line = c.line
        HorizontalDivider(
            Modifier.padding(start = 64.dp),
            color = line
        )
        // Only the previews field changes here, so previews can stay on while push is off.
        SwitchRow(
            Icons.Filled.Visibility,
            "Show previews",
            "Show who it's from and the message text in alerts",
            prefs.showPreviews
        ) {
            prefs.showPreviews = it
        }
    }
}
