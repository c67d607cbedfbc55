/*
 * Building blocks for the salah settings screen: Group stacks rows in a card, and each row
 * composable reads LocalSalahPalette for its colours and keeps no state, so every shown value
 * arrives as a parameter and every change leaves through a callback. The caller must store the new
 * value and pass it back on the next composition, or the control shows the old value again.
 * clockText turns a minute count into clock text. The factory functions at the end build the row
 * callbacks from the view model, a context or the permission launcher, so the settings column can
 * wire each row without writing lambdas inline.
 */
package com.solnerix.app.presentation.salah.screen

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.salah.SalahSettings
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import java.util.Locale
import kotlin.math.roundToInt

/** A settings card: rows stacked in one rounded card. */
@Composable
internal fun Group(content: @Composable ColumnScope.() -> Unit) {
    // The 12dp bottom padding sits outside the card, so stacked groups get a gap without a
    // separate Spacer. The content lambda runs in a ColumnScope, so rows placed in it stack
    // vertically.
    SalahCard(modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp), padding = 14.dp, content = content)
}

@Composable
internal fun SettingDivider() {
    // A hairline in the palette's border colour; the 4dp vertical padding adds space above and
    // below the line itself.
    HorizontalDivider(Modifier.padding(vertical = 4.dp), thickness = 0.5.dp, color = LocalSalahPalette.current.border)
}

/** A switch row; [onChange] is another name for [onCheckedChange]. */
@Composable
internal fun SwitchRow(
    title: String,
    checked: Boolean,
    icon: ImageVector,
    subtitle: String? = null,
    iconTint: Color? = null,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    onChange: ((Boolean) -> Unit)? = null,
) {
    val palette = LocalSalahPalette.current
    // onCheckedChange wins when both are passed. With neither, the row still renders and taps do
    // nothing. Nothing here holds the value, so unless the caller changes checked, the switch
    // keeps showing the old position.
    val change = onCheckedChange ?: onChange ?: {}
    // A tap anywhere on the row sends the flipped value, the same value the Switch sends, so both
    // targets act alike.
    Row(
        Modifier.fillMaxWidth().clickable { change(!checked) }.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null iconTint falls back to the palette's green.
        Icon(icon, null, tint = iconTint ?: palette.green, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // With no subtitle the title stands alone and the row is shorter.
            if (subtitle != null) Text(subtitle, color = palette.subtext, fontSize = 12.sp)
        }
        Switch(
            checked = checked,
            onCheckedChange = change,
            colors = SwitchDefaults.colors(checkedTrackColor = palette.green),
        )
    }
}

/** A row that opens something: title, current value and an arrow. */
@Composable
internal fun NavRow(title: String, value: String, icon: ImageVector, onClick: () -> Unit) {
    val palette = LocalSalahPalette.current
    // The title takes all spare width through weight, which pushes the value and arrow to the end
    // edge; a long title wraps instead of pushing them off the row.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = palette.green, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Text(title, Modifier.weight(1f), color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Text(value, color = palette.subtext, fontSize = 13.sp)
        // The auto-mirrored arrow flips to point left in right-to-left layouts.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = palette.subtext, modifier = Modifier.size(18.dp))
    }
}

/** A read-only label and value. */
@Composable
internal fun InfoLine(label: String, value: String, icon: ImageVector) {
    val palette = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = palette.green, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Text(label, Modifier.weight(1f), color = palette.text, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        // End alignment keeps a value that wraps onto several lines flush with the row's end edge.
        // The row has no click handler, so it only displays.
        Text(value, color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.End)
    }
}

/** Equal-width options, one selected. */
@Composable
internal fun Segmented(options: List<String>, selected: Int, onSelect: (Int) -> Unit) {
    val palette = LocalSalahPalette.current
    // clip comes before background so the track's corners are rounded, and the inner 3dp padding
    // plus the 3dp spacing leave a rim of the track colour around and between options.
    Row(
        Modifier.fillMaxWidth().padding(top = 6.dp).clip(RoundedCornerShape(12.dp)).background(palette.cardAlt).padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // Each option gets weight 1f, so all are equally wide whatever their text length. An index
        // outside the list, such as -1, highlights none. Tapping the option already selected still
        // calls onSelect.
        options.forEachIndexed { i, option ->
            Text(
                option,
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(10.dp))
                    .background(if (i == selected) palette.green else Color.Transparent)
                    .clickable { onSelect(i) }.padding(vertical = 8.dp),
                color = if (i == selected) Color.White else palette.text,
                fontSize = 13.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
            )
        }
    }
}

/** Minus and plus around a minute offset. */
@Composable
internal fun Stepper(value: Int, onChange: (Int) -> Unit) {
    val palette = LocalSalahPalette.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        // No bounds are applied: the stepper sends value - 1 or value + 1, and the caller decides
        // whether to clamp.
        Icon(
            Icons.Filled.Remove, "Less", tint = palette.green,
            modifier = Modifier.size(30.dp).clip(CircleShape).background(palette.mint).clickable { onChange(value - 1) }.padding(6.dp),
        )
        // Only positive offsets need an added plus sign: 5 shows "+5m", 0 shows "0m" and -3 shows
        // "-3m". The fixed 52dp width keeps the buttons from shifting as the number of digits
        // changes.
        Text(
            if (value > 0) "+${value}m" else "${value}m",
            modifier = Modifier.width(52.dp), color = palette.text, fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
        )
        Icon(
            Icons.Filled.Add, "More", tint = palette.green,
            modifier = Modifier.size(30.dp).clip(CircleShape).background(palette.mint).clickable { onChange(value + 1) }.padding(6.dp),
        )
    }
}

/** A twilight angle from 10° to 20° in half degrees. */
@Composable
internal fun AngleSlider(label: String, value: Double, onChange: (Double) -> Unit) {
    val palette = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = palette.text, fontSize = 14.sp)
        // Locale.US keeps the decimal separator a dot in every locale, so 18.0 shows as "18.0°".
        Text(String.format(Locale.US, "%.1f°", value), color = palette.subtext, fontSize = 13.sp)
    }
    // steps = 19 puts 19 stops between the ends, 21 positions in all, 0.5° apart over 10..20. The
    // handler also rounds to the nearest half degree: a raw 14.26 doubles to 28.52, rounds to 29
    // and halves to 14.5.
    Slider(
        value = value.toFloat(),
        onValueChange = { onChange((it * 2).roundToInt() / 2.0) },
        valueRange = 10f..20f,
        steps = 19,
    )
}

@Composable
internal fun MethodDialogButtonLabel() {
    Text("Close")
}

/** Minutes past midnight as a clock time, e.g. 480 as "8:00 AM" or "08:00". */
internal fun clockText(minutes: Int, use24Hour: Boolean): String {
    // Integer division splits the count, so 780 gives h = 13 and m = 0, shown as "13:00" or "1:00
    // PM". In 12-hour form hour 0 and hour 12 both show as 12, with 0 as AM and 12 as PM. The
    // input is not wrapped, so values of 1440 or more give hours of 24 and up.
    val h = minutes / 60
    val m = minutes % 60
    return if (use24Hour) String.format(Locale.US, "%02d:%02d", h, m)
    else String.format(Locale.US, "%d:%02d %s", if (h % 12 == 0) 12 else h % 12, m, if (h < 12) "AM" else "PM")
}

// The settings column's callbacks, in the order its rows stand.
internal fun prayerToggleAction(viewModel: SalahViewModel, prayer: String): (Boolean) -> Unit = PrayerToggle(viewModel, prayer)
/**
 * Each factory only hands its arguments to a callback object of the declared function type. The
 * rows rely on nothing but that type.
 */
internal fun minutesReminderAction(viewModel: SalahViewModel, minutes: Int): () -> Unit = IntSettingClick(viewModel, minutes)
internal fun atPrayerTimeAction(viewModel: SalahViewModel): (Boolean) -> Unit = FieldToggle4(viewModel)
internal fun missedReminderAction(viewModel: SalahViewModel): (Boolean) -> Unit = FieldToggle5(viewModel)
internal fun jumuahReminderAction(viewModel: SalahViewModel): (Boolean) -> Unit = FieldToggle6(viewModel)
internal fun fajrAlarmAction(viewModel: SalahViewModel): (Boolean) -> Unit = FieldToggle7(viewModel)
internal fun soundAction(viewModel: SalahViewModel): (Boolean) -> Unit = FieldToggle8(viewModel)
internal fun vibrateAction(viewModel: SalahViewModel): (Boolean) -> Unit = FieldToggle9(viewModel)
internal fun dailyReminderAction(viewModel: SalahViewModel): (Boolean) -> Unit = FieldToggle10(viewModel)
internal fun dailyReminderTimeAction(context: Context, settings: SalahSettings, viewModel: SalahViewModel): () -> Unit =
    ReminderTimePicker(context, settings, viewModel)
internal fun exactAlarmAction(context: Context): () -> Unit = ExactAlarmSettings(context)
internal fun sendTestNotificationAction(
    notificationPermission: ManagedActivityResultLauncher<String, Boolean>,
    viewModel: SalahViewModel,
): () -> Unit = TestNotificationClick(notificationPermission, viewModel)
