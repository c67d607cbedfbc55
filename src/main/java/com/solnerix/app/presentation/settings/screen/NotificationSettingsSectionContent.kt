/*
 * Builds the sound part of the notification settings as a column of rows separated by indented
 * dividers. Three rows each pick a tone for one alert kind by writing that kind into the caller's
 * picking state. A switch flips the in-app sounds preference, and the last row hands off to the
 * caller's openSystem callback.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.Tones

internal class NotificationSettingsSectionContent(
    private val ctx: Context,
    private val c: SetColors,
    private val prefs: NotificationPrefs,
    private val openSystem: () -> Unit,
    private val picking: MutableState<Tones.Kind?>
) {
    /**
     * The ColumnScope argument is unused. Rows are emitted in the order written, and each tone
     * label is fetched again on every composition.
     */
    @Composable
    operator fun invoke(p1: ColumnScope) {
        // Sound — each alert has its own chooser.
        SetRow(
            icon = Icons.AutoMirrored.Filled.Chat,
            title = "Message tone",
            subtitle = Tones.label(ctx, Tones.Kind.MESSAGE),
            onClick = { picking.value = Tones.Kind.MESSAGE }
        )
        // Dividers sit only between rows, so none appears above the first tone or below the last
        // row.
        HorizontalDivider(Modifier.padding(start = 64.dp), color = c.line)
        // The tone rows only ever set picking to a non-null kind, so resetting it to null is left
        // to whoever holds that state.
        SetRow(
            icon = Icons.Filled.NotificationsActive,
            title = "Notification tone",
            subtitle = Tones.label(ctx, Tones.Kind.ACTIVITY),
            onClick = { picking.value = Tones.Kind.ACTIVITY }
        )
        HorizontalDivider(Modifier.padding(start = 64.dp), color = c.line)
        SetRow(
            icon = Icons.Filled.Call,
            title = "Ringtone",
            subtitle = Tones.label(ctx, Tones.Kind.RING),
            onClick = { picking.value = Tones.Kind.RING }
        )
        HorizontalDivider(Modifier.padding(start = 64.dp), color = c.line)
        // Checked reads the preference directly and onChange writes the new value straight back,
        // with no local copy kept here.
        SwitchRow(
            icon = Icons.AutoMirrored.Filled.VolumeUp,
            title = "In-app sounds",
            subtitle = "A soft sound for new messages while SolneRix is open",
            checked = prefs.inAppSounds,
            onChange = { prefs.inAppSounds = it },
        )
        HorizontalDivider(Modifier.padding(start = 64.dp), color = c.line)
        // Unlike the rows above, this row passes the caller's callback through unchanged instead
        // of touching picking or prefs.
        SetRow(
            icon = Icons.Filled.Tune, title = "Vibration & lock screen",
            subtitle = "Vibration, badges and lock screen in Android settings", onClick = openSystem
        )
    }
}
