/*
 * Lays out the prayer, reminder, audio and daily-reminder settings as rows appended to the
 * caller's column, reading every checked or selected value from the one SalahSettings passed in.
 * Each control gets its click handler from a small builder function, and most of these take the
 * view model, so the controls themselves hold no state. The daily reminder time handler also takes
 * the context and the current settings. The exact-alarm handler takes only the context. A status
 * line from the view model, an optional exact-alarm warning and a test-notification button close
 * the list.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessAlarm
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.AlarmOn
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.HourglassBottom
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Vibration
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.salah.SalahSettings
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.SalahPalette
import com.solnerix.app.presentation.salah.component.prayerColor
import com.solnerix.app.presentation.salah.component.prayerIcon
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import com.solnerix.app.util.PrayerTimes

/**
 * The prayer, reminder, audio and test options of the settings screen.
 */
@Composable
fun ColumnScope.SettingsColumnContent(
    palette: SalahPalette,
    settings: SalahSettings,
    viewModel: SalahViewModel,
    context: Context,
    notificationPermission: ManagedActivityResultLauncher<String, Boolean>,
) {
    // One switch per name in PrayerTimes.prayerNames, in that list's order. A prayer shows as on
    // only when its name is in settings.enabledPrayers. The same name also selects the icon and
    // its tint.
    PrayerTimes.prayerNames.forEach { prayer ->
        SwitchRow(
            title = prayer,
            checked = prayer in settings.enabledPrayers,
            icon = prayerIcon(prayer),
            iconTint = prayerColor(prayer),
            onCheckedChange =
                prayerToggleAction(
                    viewModel = viewModel,
                    prayer = prayer,
                ),
        )
    }
    SettingDivider()

    Text(
        "Remind me before prayer",
        color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(top = 10.dp, bottom = 6.dp),
    )
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Six fixed choices in minutes, with 0 labelled "Off". A chip is highlighted only when
        // remindBeforeMinutes equals its value, so a stored value outside this list highlights
        // none. For example, 15 gives a green chip reading "15m" with white text while the others
        // stay mint.
        listOf(0, 5, 10, 15, 20, 30).forEach { minutes ->
            val selected = settings.remindBeforeMinutes == minutes
            // weight(1f) gives all six chips an equal share of the row width. clip comes before
            // background and clickable, so both the fill and the touch feedback follow the rounded
            // corners. The padding comes last, which keeps the whole padded chip tappable.
            Text(
                if (minutes == 0) "Off" else "${minutes}m",
                color = if (selected) Color.White else palette.text,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                modifier = Modifier
                    .weight(1f).clip(RoundedCornerShape(12.dp))
                    .background(if (selected) palette.green else palette.mint)
                    .clickable(
                        onClick =
                            minutesReminderAction(
                                viewModel = viewModel,
                                minutes = minutes,
                            ),
                    )
                    .padding(vertical = 9.dp),
            )
        }
    }

    // The spacer separates the chip row from the following switches.
    Spacer(Modifier.height(6.dp))
    // Each switch in this group mirrors one boolean field of settings. Its toggle handler is built
    // from the view model alone.
    SwitchRow(
        title = "At prayer time",
        subtitle = "With a \"Mark as prayed\" button",
        checked = settings.atPrayerTime,
        icon = Icons.Filled.Alarm,
        onCheckedChange =
            atPrayerTimeAction(
                viewModel = viewModel,
            ),
    )
    SwitchRow(
        title = "Ending-soon reminder",
        subtitle = "30 minutes before a prayer ends, if not marked",
        checked = settings.missedReminder,
        icon = Icons.Filled.HourglassBottom,
        onCheckedChange =
            missedReminderAction(
                viewModel = viewModel,
            ),
    )
    SwitchRow(
        title = "Jumu'ah reminder",
        subtitle = "One hour before Friday prayer",
        checked = settings.jumuahReminder,
        icon = Icons.Filled.Groups,
        onCheckedChange =
            jumuahReminderAction(
                viewModel = viewModel,
            ),
    )
    SwitchRow(
        title = "Fajr wake-up alarm",
        subtitle = "Loud alarm sound at Fajr",
        checked = settings.fajrAlarm,
        icon = Icons.Filled.AlarmOn,
        onCheckedChange =
            fajrAlarmAction(
                viewModel = viewModel,
            ),
    )

    SettingDivider()
    // Sound and vibration are two independent switches, each bound to its own field.
    SwitchRow(
        title = "Sound",
        checked = settings.sound,
        icon = Icons.Filled.MusicNote,
        onCheckedChange =
            soundAction(
                viewModel = viewModel,
            ),
    )
    SwitchRow(
        title = "Vibration",
        checked = settings.vibrate,
        icon = Icons.Filled.Vibration,
        onCheckedChange =
            vibrateAction(
                viewModel = viewModel,
            ),
    )

    SettingDivider()
    SwitchRow(
        title = "Daily reminder",
        subtitle = "Verse, hadith or motivation",
        checked = settings.dailyReminder,
        icon = Icons.Filled.Lightbulb,
        onCheckedChange =
            dailyReminderAction(
                viewModel = viewModel,
            ),
    )
    // The current time is shown through clockText, which formats dailyReminderAt according to
    // use24Hour. Unlike the switch handlers, this one also receives the context and the whole
    // settings object.
    NavRow(
        title = "Daily reminder time",
        value = clockText(settings.dailyReminderAt, settings.use24Hour),
        icon = Icons.Filled.AccessAlarm,
        onClick =
            dailyReminderTimeAction(
                context = context,
                settings = settings,
                viewModel = viewModel,
            ),
    )

    // Status + test.
    SettingDivider()
    // nextReminderText is called again on every recomposition of this content. The line shows
    // whatever the view model returns at that moment.
    val notifText = viewModel.nextReminderText()
    Text(
        text = notifText,
        color = palette.green, fontSize = 12.sp, fontWeight = FontWeight.Medium,
        modifier = Modifier.padding(top = 8.dp),
    )
    // On Android 12+ reminders need an exact-alarm grant. Without it they can
    // be delivered minutes late, so show a button to allow precise timing.
    if (!viewModel.exactAlarmsAllowed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // This block appears only when the view model reports no exact-alarm access and the device
        // runs API level 31 (S) or higher. On older versions it never shows, whatever
        // exactAlarmsAllowed says.
        Spacer(Modifier.height(8.dp))
        Text(
            "Reminders may arrive a few minutes late. Allow exact alarms for on-time alerts.",
            color = Color(0xFFE3902B), fontSize = 12.sp,
        )
        // The grant handler is built from the context only and takes no view model.
        TextButton(
            onClick =
                exactAlarmAction(
                    context = context,
                ),
        ) {
            Text("Allow exact alarms", color = palette.green, fontWeight = FontWeight.SemiBold)
        }
    }
    Row(
        Modifier.padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The test handler receives the notification-permission launcher along with the view
        // model, so it has the launcher available if the permission must be requested first.
        GreenPill(
            label = "Send test notification", leadingIcon = Icons.Filled.NotificationsActive,
            onClick =
                sendTestNotificationAction(
                    notificationPermission = notificationPermission,
                    viewModel = viewModel,
                ),
        )
    }
}
