/*
 * Renders the quiet-hours settings block inside a Column, reading and writing NotificationPrefs
 * directly. A switch toggles quietOn, and the start and end time steppers, a divider and the
 * messages switch appear only while it is on. Each control writes its new value straight back to
 * prefs, with no local state in between.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.util.NotificationPrefs

internal class QuietHoursSection(
    private val prefs: NotificationPrefs,
    private val colors: SetColors,
) {

    @Composable
    fun ColumnScope.Content() {
        SwitchRow(
            icon = Icons.Filled.Bedtime,
            title = "Quiet hours", subtitle = "Every night, no alerts ring — they wait in your notifications",
            checked = prefs.quietOn, onChange = { prefs.quietOn = it },
        )
        // When quietOn is false the time steppers and the messages switch are hidden, but their
        // stored values in prefs stay as they were.
        if (prefs.quietOn) {
            // Both steppers get weight 1f, so they split the row width equally.
            Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp)) {
                TimeStepper(
                    "From", prefs.quietFrom, Modifier.weight(1f),
                    onAdjust = { prefs.quietFrom = it },
                )
                TimeStepper(
                    "Until", prefs.quietTo, Modifier.weight(1f),
                    onAdjust = { prefs.quietTo = it },
                )
            }
            // The divider is indented 64 dp from the start and separates the time row from the
            // messages switch.
            HorizontalDivider(Modifier.padding(start = 64.dp), color = colors.line)
            SwitchRow(
                icon = Icons.AutoMirrored.Filled.Chat,
                title = "Let messages through",
                subtitle = "Chat messages still ring during quiet hours",
                checked = prefs.quietAllowsMessages,
                onChange = { prefs.quietAllowsMessages = it },
            )
        }
    }
}
