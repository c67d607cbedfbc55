/*
 * Draws the prayer-time settings page and writes every change back through the shared
 * SalahViewModel, whose settings flow it observes. Each control calls updateSettings with a copy
 * of the current settings or its nested config, so the page never keeps its own copy of the
 * values. Three local flags open and close the high-latitude menu, the city dialog and the method
 * dialog. Two permission launchers guard location lookup and the test notification. The view
 * model's start is called once when the page first appears. Both dialogs are drawn inside
 * SalahTheme, beside the scrolling list.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Landscape
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahTheme
import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.solnerix.app.presentation.salah.component.prayerColor
import com.solnerix.app.presentation.salah.component.prayerIcon
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import com.solnerix.app.util.AsrMadhab
import com.solnerix.app.util.CalcMethod
import com.solnerix.app.util.HighLatitudeRule
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun SalahSettingsScreen(onBack: () -> Unit) {
    val viewModel = hiltViewModel<SalahViewModel>()
    // The page recomposes whenever the settings flow emits, and collection pauses while the
    // lifecycle is below STARTED.
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val config = settings.config
    // These open/closed flags use remember, not rememberSaveable, so an open menu or dialog closes
    // if the activity is recreated.
    val highLatMenu = remember { mutableStateOf(false) }
    val methodDialog = remember { mutableStateOf(false) }
    val cityDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The Unit key means start runs once per entry into the composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.start() }
    // Either location grant is enough to look the place up.
    val locationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) viewModel.locate()
    }
    // If the user denies the permission, nothing happens and no test notification is sent.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.testNotification()
    }

    SalahTheme {
    // The palette is read inside SalahTheme so that it picks up whatever palette that wrapper
    // supplies.
    val pal = LocalSalahPalette.current

    Box(
        Modifier
            .fillMaxSize()
            .background(pal.bg)) {
        // statusBarsPadding keeps the header below the status bar, and the extra bottom padding
        // leaves room after the last group.
        LazyColumn(
            Modifier
                .fillMaxSize()
                .statusBarsPadding(), contentPadding = PaddingValues(
                16.dp, 16.dp, 16.dp, 24.dp
            ), verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        Modifier
                            .size(40.dp)
                            .clip(
                                CircleShape
                            )
                            .background(pal.card)
                            .border(
                                1.dp, pal.border, CircleShape
                            )
                            .clickable(onClick = onBack), contentAlignment = Alignment.Center
                    ) { Icon(Icons.Filled.ArrowBack, null, tint = pal.text) }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            "Prayer & Adhan Settings",
                            color = pal.text,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 18.sp
                        )
                        Text("Calculation, notifications and adhan", color = pal.subtext, fontSize = 12.sp)
                    }
                }
            }

            item {
                // All the Group blocks sit inside this one lazy item, so they are composed and
                // scrolled as a single unit.
                Group {
                    NavRow(
                        "Calculation method",
                        config.method.label,
                        Icons.Filled.Public
                    ) { methodDialog.value = true }
                    SettingDivider()
                    Text(
                        "Asr (madhab)",
                        color = pal.text,
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(top = 10.dp),
                    )
                    // Labels, the selected index and the chosen value all come from
                    // AsrMadhab.entries in the same order, so an index maps back to the right
                    // entry. For example, if entries were [STANDARD, HANAFI], tapping index 1
                    // stores HANAFI. Every entry other than HANAFI is labelled Standard.
                    Segmented(
                        options = AsrMadhab.entries.map { if (it == AsrMadhab.HANAFI) "Hanafi" else "Standard" },
                        selected = AsrMadhab.entries.indexOf(config.madhab),
                        onSelect = { i ->
                            viewModel.updateSettings { copy(config = this.config.copy(madhab = AsrMadhab.entries[i])) }
                        },
                    )
                    Text(
                        config.madhab.label,
                        color = pal.subtext,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
                    )
                    SettingDivider()
                    // The Box serves as the anchor for the DropdownMenu, so the menu opens over
                    // the high latitude row.
                    Box {
                        NavRow(
                            "High latitude rule",
                            config.highLatitude.label,
                            Icons.Filled.Landscape,
                        ) { highLatMenu.value = true }
                        DropdownMenu(
                            expanded = highLatMenu.value,
                            onDismissRequest = { highLatMenu.value = false },
                        ) {
                            HighLatitudeRule.entries.forEach { r ->
                                DropdownMenuItem(
                                    text = { Text(r.label) },
                                    onClick = {
                                        highLatMenu.value = false
                                        viewModel.updateSettings { copy(config = this.config.copy(highLatitude = r)) }
                                    },
                                )
                            }
                        }
                    }
                    // The angle sliders exist only for the CUSTOM method. Their saved angles stay
                    // in config when another method is picked and come back if CUSTOM is chosen
                    // again.
                    if (config.method == CalcMethod.CUSTOM) {
                        SettingDivider()
                        AngleSlider("Fajr angle", config.customFajrAngle) { v ->
                            viewModel.updateSettings {
                                copy(config = this.config.copy(customFajrAngle = v))
                            }
                        }
                        AngleSlider("Isha angle", config.customIshaAngle) { v ->
                            viewModel.updateSettings { copy(config = this.config.copy(customIshaAngle = v)) }
                        }
                    }
                }
                Group {
                    // These display names also serve as the keys of config.adjustments and are
                    // passed to prayerIcon and prayerColor, so renaming one breaks the link to any
                    // stored offset.
                    listOf("Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha").forEach { prayer ->
                        val current = config.adjustments[prayer] ?: 0
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                prayerIcon(prayer),
                                null,
                                tint = prayerColor(prayer),
                                modifier = Modifier.size(18.dp)
                            )
                            Spacer(Modifier.width(10.dp))
                            Text(
                                prayer,
                                color = pal.text,
                                fontSize = 14.sp,
                                modifier = Modifier.weight(1f)
                            )
                            Stepper(value = current, onChange = { newVal ->
                                viewModel.updateSettings {
                                    copy(
                                        config = this.config.copy(
                                            adjustments = this.config.adjustments + (prayer to newVal)
                                        )
                                    )
                                }
                            })
                        }
                    }
                    Text(
                        "Use this to match your local mosque's timetable.",
                        color = pal.subtext,
                        fontSize = 12.sp,
                    )
                }
                Group {
                    // The switch controls the top-level sound setting, not a field of config.
                    Switch(
                        checked = settings.sound,
                        onCheckedChange = { v ->
                            viewModel.updateSettings { copy(sound = v) }
                        },
                    )
                }
                // The location permission launcher and the city dialog flag are passed down, so a
                // control in that content can ask for location or open the city dialog drawn
                // below.
                Group { SalahSettingsColumnContent(settings, viewModel, viewModel.state, locationPermission, cityDialog, pal)(this) }
                // The context and the notification launcher let that content request notification
                // permission before calling for a test notification.
                Group { SettingsColumnContent(pal, settings, viewModel, context, notificationPermission) }
            }
        }
    }
    // The dialogs sit outside the Box but inside SalahTheme, so they use the same palette and draw
    // over the list.
    if (cityDialog.value) {
        AlertDialog(
            onDismissRequest = { cityDialog.value = false },
            confirmButton = { CityDialogButton(cityDialog) },
            title = { Text("Choose city") },
            text = { SalahCityList(viewModel, cityDialog) },
        )
    }
    if (methodDialog.value) {
        AlertDialog(
            onDismissRequest = methodDialogDismiss(methodDialog),
            confirmButton = { MethodDialogButton(methodDialog) },
            title = { Text("Calculation method") },
            text = {
                LazyColumn {
                    items(CalcMethod.entries) { m ->
                        Column(
                            Modifier.fillMaxWidth().clickable {
                                // The dialog closes before the method is saved. On the next
                                // recomposition, NavRow shows the new label and the CUSTOM angle
                                // sliders appear or vanish.
                                methodDialog.value = false
                                viewModel.updateSettings { copy(config = this.config.copy(method = m)) }
                            }.padding(vertical = 8.dp),
                        ) {
                            // The current method is shown in green; the highlight comes from
                            // config as it stood when the dialog was composed.
                            Text(m.label, color = if (m == config.method) pal.green else pal.text, fontWeight = FontWeight.Medium, fontSize = 14.sp)
                            Text(m.region, color = pal.subtext, fontSize = 12.sp)
                        }
                    }
                }
            },
        )
    }
    }

}
