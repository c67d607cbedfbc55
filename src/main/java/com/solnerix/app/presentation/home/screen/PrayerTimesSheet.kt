/*
 * Shows a modal bottom sheet where the user views or switches between location-derived prayer
 * times and hand-entered masjid times, along with the formatting and time-picker helpers it uses.
 * Every time is carried as minutes past midnight in maps keyed by prayer name: clockLabel turns
 * those minutes into text, and pickTime turns a system picker choice back into minutes. The sheet
 * copies its incoming drafts into local state once and lets the user edit them through pickTime.
 * It hands them back through onSaveManual only when Save is tapped, closing itself if that returns
 * null and showing the returned text otherwise. Switching to automatic mode is likewise deferred
 * to onUseAuto, which receives the local follow-location toggle, and small private composables
 * supply the cards, today's read-only grid and the action button.
 */
package com.solnerix.app.presentation.home.screen

import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoFixHigh
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.WbCloudy
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material.icons.filled.WbTwilight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.core.theme.deenGold
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.PrayerTimes

/**
 * Red accent used below for the location icon and status line when isDefaultLocation is true, and
 * for the manual-save error text.
 */
val PrayerRed = androidx.compose.ui.graphics.Color(0xFFE0435D)

/** Formats minutes-past-midnight for display in the chosen clock format. */
fun clockLabel(minutes: Int, use24: Boolean): String {
    // Hours wrap modulo 24, so 1500 minutes gives h = 1; 810 gives h = 13 and m = 30.
    val h = (minutes / 60) % 24
    val m = minutes % 60
    // 810 yields "13:30" in 24-hour form or "1:30 PM" otherwise; hours 0 and 12 both print as 12,
    // so 0 reads "12:00 AM" and 720 reads "12:00 PM".
    return if (use24) "%02d:%02d".format(h, m)
    else "%d:%02d %s".format(if (h % 12 == 0) 12 else h % 12, m, if (h < 12) "AM" else "PM")
}

/** Per-prayer Material icon. */
private fun slotIcon(name: String): ImageVector = when (name) {
    "Fajr" -> Icons.Filled.WbTwilight
    "Sunrise" -> Icons.Filled.WbSunny
    "Dhuhr" -> Icons.Filled.LightMode
    "Asr" -> Icons.Filled.WbCloudy
    "Maghrib" -> Icons.Filled.WbTwilight
    else -> Icons.Filled.NightsStay
}

/** Bottom sheet for choosing between automatic (location-based) and manual prayer times. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrayerTimesSheet(
    manual: Boolean,
    locationLabel: String,
    isDefaultLocation: Boolean,
    calculation: String,
    updatedAgo: String,
    follow: Boolean,
    locating: Boolean,
    autoTimes: Map<String, Int>,
    manualDraft: Map<String, Int>,
    jamaatDraft: Map<String, Int>,
    use24: Boolean,
    onUseAuto: (Boolean) -> Unit,
    onSaveManual: (Map<String, Int>, Map<String, Int>) -> String?,
    onOpenSalahSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Chosen again on every recomposition from AppTheme.isDarkMode, giving a dark or light set of
    // five colors that the code below reads as bg, card, text, sub and line.
    val c = if (AppTheme.isDarkMode.value) {
        SheetColors(Color(0xFF101614), Color(0xFF18211D), Color(0xFFF1F5F3), Color(0xFF97A39D), Color(0xFF26312C))
    } else {
        SheetColors(Color(0xFFF7FAF8), Color.White, Color(0xFF12201A), Color(0xFF6B7280), Color(0xFFE3EAE6))
    }
    // skipPartiallyExpanded makes the sheet open fully instead of stopping at a half-height state.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // tab only decides which panel is shown, while the mode actually in effect is the manual
    // parameter. Like the other remembered values here, it is seeded from the parameters on first
    // composition only. Later changes to manual, follow or the drafts therefore do not reset it
    // while the sheet stays composed.
    var tab by remember { mutableStateOf(if (manual) "manual" else "auto") }
    var followMe by remember { mutableStateOf(follow) }
    // Editable snapshot-state copies of the drafts, so each edit recomposes its row; the caller's
    // maps are never written to, and edits leave the sheet only through onSaveManual.
    val times = remember { mutableStateMapOf<String, Int>().apply { putAll(manualDraft) } }
    val jamaat = remember { mutableStateMapOf<String, Int>().apply { putAll(jamaatDraft) } }
    // Holds the message returned by onSaveManual; it is cleared whenever the tab changes, the
    // times are prefilled or a time is picked.
    var error by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        containerColor = c.bg,
    ) {
        // verticalScroll lets the taller manual panel, with its button at the bottom, scroll
        // within the sheet.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp)
                .padding(bottom = 28.dp),
        ) {
            Text("Prayer times", color = c.text, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            Text("Choose how SolneRix sets your salah times", color = c.sub, fontSize = 13.sp)
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Tapping a card only switches the visible panel. selected follows tab, while the
                // IN USE badge follows manual, so the user can browse Auto while Manual stays in
                // effect until they press that panel's button.
                ModeCard(
                    c,
                    Icons.Filled.MyLocation,
                    "Auto",
                    "From your location",
                    selected = tab == "auto",
                    inUse = !manual,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        tab = "auto"
                        error = null
                    },
                )
                ModeCard(
                    c,
                    Icons.Filled.Schedule,
                    "Manual",
                    "Your masjid's times",
                    selected = tab == "manual",
                    inUse = manual,
                    modifier = Modifier.weight(1f),
                    onClick = {
                        tab = "manual"
                        error = null
                    },
                )
            }
            Spacer(Modifier.height(16.dp))
            if (tab == "auto") {
                SheetCard(c) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The icon and the status text turn PrayerRed when isDefaultLocation is
                        // set; otherwise they use green and the muted sub color.
                        Icon(
                            Icons.Filled.MyLocation, null,
                            Modifier.size(18.dp),
                            tint = if (isDefaultLocation) PrayerRed else deenGreen,
                        )
                        Spacer(Modifier.width(8.dp))
                        Column(Modifier.weight(1f)) {
                            Text(
                                locationLabel,
                                color = c.text,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // While locating is true, a progress phrase replaces updatedAgo.
                            Text(
                                if (locating) "Finding you…" else updatedAgo,
                                color = if (isDefaultLocation) PrayerRed else c.sub,
                                fontSize = 12.sp,
                            )
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Follow my location", Modifier.weight(1f), color = c.text, fontSize = 13.sp)
                        // The switch changes only local state. It reaches the caller solely as the
                        // argument of onUseAuto when the primary button is tapped, so it is not
                        // reported if the sheet is dismissed without pressing it.
                        Switch(checked = followMe, onCheckedChange = { followMe = it })
                    }
                    Spacer(Modifier.height(6.dp))
                    // The whole calculation row is tappable and forwards to onOpenSalahSettings;
                    // the sheet does not dismiss itself here.
                    Row(
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(onClick = onOpenSalahSettings)
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            calculation,
                            Modifier.weight(1f),
                            color = c.sub,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text("Change", color = deenGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
                Spacer(Modifier.height(12.dp))
                Text(
                    "TODAY",
                    color = c.sub,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
                Spacer(Modifier.height(6.dp))
                // Read-only preview of autoTimes; any slot name missing from the map shows a dash.
                TimesGrid(c, autoTimes, use24)
                Spacer(Modifier.height(18.dp))
                // Label precedence: locating wins, then manual (offering the switch back), else a
                // location refresh. The button is disabled while locating is true, so onUseAuto
                // cannot be triggered from it during that time.
                PrimaryButton(
                    if (locating) "Finding you…" else if (manual) "Use automatic times" else "Update my location now",
                    Icons.Filled.MyLocation,
                    enabled = !locating,
                    onClick = { onUseAuto(followMe) },
                )
                // Shown only while manual mode is in effect.
                if (manual) {
                    Text(
                        "Your manual times stay saved — you can switch back to them any time.",
                        Modifier.padding(top = 8.dp),
                        color = c.sub,
                        fontSize = 12.sp,
                    )
                }
            } else {
                Text(
                    "Set the times your masjid follows. They repeat every day, and reminders and the Salah page use them too.",
                    color = c.sub,
                    fontSize = 13.sp,
                )
                Spacer(Modifier.height(10.dp))
                Row(
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .clickable {
                            // Overwrites the adhan entry for every key present in autoTimes. Keys
                            // that autoTimes lacks keep their current value, and jamaat entries
                            // are left untouched.
                            times.putAll(autoTimes)
                            error = null
                        }
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.AutoFixHigh, null, Modifier.size(18.dp), tint = deenGreen)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        "Start from today's automatic times",
                        color = deenGreen,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Spacer(Modifier.height(8.dp))
                SheetCard(c, padding = 6.dp) {
                    // One row per PrayerTimes.slotNames entry, in that order, each holding an
                    // adhan time and a jamaat time that open pickTime independently.
                    PrayerTimes.slotNames.forEach { name ->
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Only Sunrise is tinted gold; slotIcon gives Fajr and Maghrib the
                            // same twilight icon and any unmatched name the night icon.
                            Icon(
                                slotIcon(name), null,
                                Modifier.size(16.dp),
                                tint = if (name == "Sunrise") deenGold else deenGreen,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(name, Modifier.weight(1f), color = c.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                            // Captured in a local so that the click lambda seeds the picker with
                            // the value shown in this composition.
                            val adhan = times[name]
                            Text(
                                adhan?.let { clockLabel(it, use24) } ?: "—",
                                Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable {
                                        // With no adhan time yet, the picker opens at midnight (0
                                        // minutes); the picked minute-of-day replaces the entry
                                        // for this name.
                                        pickTime(context, use24, adhan ?: 0) {
                                            times[name] = it
                                            error = null
                                        }
                                    }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                color = c.text,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            val iqamah = jamaat[name]
                            Text(
                                iqamah?.let { clockLabel(it, use24) } ?: "—",
                                Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable {
                                        // The jamaat picker starts from the existing jamaat time,
                                        // else the adhan time, else midnight; for example, adhan
                                        // 810 with no jamaat opens at 13:30.
                                        pickTime(context, use24, iqamah ?: adhan ?: 0) {
                                            jamaat[name] = it
                                            error = null
                                        }
                                    }
                                    .padding(horizontal = 8.dp, vertical = 4.dp),
                                color = deenGreen,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
                // The elvis gives Text a non-null string while the exit animation still composes
                // this content after error has become null.
                AnimatedVisibility(visible = error != null) {
                    Text(error ?: "", Modifier.padding(top = 8.dp), color = PrayerRed, fontSize = 12.sp)
                }
                Spacer(Modifier.height(16.dp))
                // toMap() passes plain copies rather than the live state maps. A null result means
                // the save was accepted and the sheet is dismissed; any other string is shown as
                // the error and the sheet stays open.
                PrimaryButton("Save manual times", Icons.Filled.Check, onClick = {
                    val problem = onSaveManual(times.toMap(), jamaat.toMap())
                    if (problem == null) onDismiss() else error = problem
                })
            }
        }
    }
}

/**
 * Selectable card for one mode. selected drives the tinted background, the thicker green border
 * and the gradient icon, while inUse separately adds the IN USE badge, so both, either or neither
 * can appear.
 */
@Composable
private fun ModeCard(
    colors: SheetColors,
    icon: ImageVector,
    title: String,
    subtitle: String,
    selected: Boolean,
    inUse: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(if (selected) deenGreen.copy(alpha = 0.10f) else colors.card)
            .border(
                if (selected) 2.dp else 1.dp,
                if (selected) deenGreen else colors.line,
                shape,
            )
            .clickable(onClick = onClick)
            .padding(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.linearGradient(
                            if (selected) listOf(deenGreen, androidx.compose.ui.graphics.Color(0xFF0F5132))
                            else listOf(colors.line, colors.line),
                        )
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    icon, null,
                    Modifier.size(18.dp),
                    tint = if (selected) androidx.compose.ui.graphics.Color.White else colors.sub,
                )
            }
            Spacer(Modifier.weight(1f))
            if (inUse) {
                Text(
                    "IN USE",
                    Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(deenGreen.copy(alpha = 0.12f))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = deenGreen,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Black,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Text(title, color = colors.text, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
        Text(
            subtitle,
            color = colors.sub,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shared rounded, bordered container for the sheet's panels. padding defaults to 14.dp, and the
 * manual list passes 6.dp because its rows add their own padding.
 */
@Composable
private fun SheetCard(
    colors: SheetColors,
    padding: Dp = 14.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(18.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(colors.card)
            .border(1.dp, colors.line, shape)
            .padding(padding),
        content = content,
    )
}

/**
 * Lays out one equal-width column per slot name, showing icon, name and time; weight(1f) splits
 * the row width evenly, so more slot names make each column narrower.
 */
@Composable
private fun TimesGrid(colors: SheetColors, times: Map<String, Int>, use24: Boolean) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        PrayerTimes.slotNames.forEach { name ->
            Column(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colors.card)
                    .border(1.dp, colors.line, RoundedCornerShape(12.dp))
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Icon(
                    slotIcon(name),
                    null,
                    Modifier.size(15.dp),
                    tint = if (name == "Sunrise") deenGold else deenGreen,
                )
                Text(name, color = colors.sub, fontSize = 10.sp, maxLines = 1)
                // The AM and PM suffixes are stripped, so in 12-hour mode 810 shows as "1:30" with
                // no period marker.
                Text(
                    times[name]?.let { clockLabel(it, use24).replace(" AM", "").replace(" PM", "") } ?: "—",
                    color = colors.text,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Full-width gradient action button; when enabled is false it switches to a grey gradient and the
 * clickable ignores taps.
 */
@Composable
private fun PrimaryButton(text: String, icon: ImageVector, enabled: Boolean = true, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.linearGradient(
                    if (enabled) listOf(deenGreen, androidx.compose.ui.graphics.Color(0xFF0F5132))
                    else listOf(androidx.compose.ui.graphics.Color(0xFF8FA39A), androidx.compose.ui.graphics.Color(0xFF7A8E85)),
                )
            )
            .clickable(enabled = enabled, onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = androidx.compose.ui.graphics.Color.White)
        Spacer(Modifier.width(8.dp))
        Text(text, color = androidx.compose.ui.graphics.Color.White, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/** Opens the system time picker and reports the chosen minute-of-day. */
fun pickTime(context: Context, use24: Boolean, minutes: Int, onPicked: (Int) -> Unit) {
    // Seeds the dialog with the hour and minute of minutes, so 810 gives 13 and 30, and reports
    // the choice back as h * 60 + m, which stays within 0 to 1439. onPicked runs only when the
    // user confirms, so cancelling leaves the caller's state unchanged. use24 selects the dialog's
    // 24-hour view.
    TimePickerDialog(
        context,
        { _, h, m -> onPicked(h * 60 + m) },
        (minutes / 60) % 24,
        minutes % 60,
        use24,
    ).show()
}
