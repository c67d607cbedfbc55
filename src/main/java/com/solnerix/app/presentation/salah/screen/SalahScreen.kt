/*
 * Builds the salah hub screen from SalahViewModel's state and a few pieces of local Compose state:
 * the open sheet, the prayer entry it is about, the header menu flag and a clock that ticks every
 * second. The screen passes these state holders into the list content and the sheet content. When
 * the clock passes the next prayer's start, the view model is told to refresh. Top-level factories
 * wrap view-model calls and state writes as callback objects. The cards and sheets read
 * SalahUiState and the palette, and they report taps through the callbacks they are given.
 */
package com.solnerix.app.presentation.salah.screen

import android.Manifest
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.salah.City
import com.solnerix.app.data.salah.PrayerEntry
import com.solnerix.app.data.salah.PrayerStatus
import com.solnerix.app.data.salah.knownCities
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.GreenPill
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.prayerColor
import com.solnerix.app.presentation.salah.component.prayerIcon
import com.solnerix.app.presentation.salah.component.statusColor
import com.solnerix.app.presentation.salah.viewmodel.SalahUiState
import com.solnerix.app.presentation.salah.viewmodel.SalahViewModel
import kotlinx.coroutines.delay

/**
 * The salah hub: today's times and statuses, the next-prayer countdown, the tools, streak and
 * stats, and the prayer / calendar / location / reminder sheets. [onNavigate] opens a route.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SalahScreen(onBack: () -> Unit, onNavigate: (String) -> Unit, viewModel: SalahViewModel = hiltViewModel()) {
    // The Context is needed by the share and reminder-picker callbacks (headerAction6,
    // onReminderSave), so it is passed into both the list content and the sheet content.
    val context = LocalContext.current
    val state = viewModel.state
    // Which bottom sheet is open. Null means none, and the ModalBottomSheet below is composed only
    // while this holds a value.
    val sheet = remember { mutableStateOf<SalahSheet?>(null) }
    // The prayer entry the prayer sheet acts on. It is kept apart from the sheet kind, so opening
    // another sheet does not clear it.
    val sheetEntry = remember { mutableStateOf<PrayerEntry?>(null) }
    // Whether the header's overflow menu is expanded. It lives here, not in Header, so Header
    // stays stateless and receives it as a plain Boolean.
    val menuOpen = remember { mutableStateOf(false) }
    // A ticking clock. produceState starts from the current time and overwrites it every 1000 ms
    // until the screen leaves composition, which cancels the loop. Every reader of now.value, such
    // as the countdown and the current-prayer highlight, recomposes on each tick.
    val now = produceState(System.currentTimeMillis()) {
        while (true) {
            delay(1000)
            value = System.currentTimeMillis()
        }
    }
    // Keyed on Unit, so start() runs once each time the screen enters composition, not on every
    // recomposition or clock tick.
    LaunchedEffect(Unit) { viewModel.start() }
    // Once the next prayer begins, statuses and the countdown move on.
    val nextStarted = now.value >= (state.value.next?.millis ?: Long.MAX_VALUE)
    // Keyed on the Boolean, the effect restarts only when nextStarted flips. Example: the next
    // prayer is at 13:00:00. The first tick at or after that time flips it to true, and refresh
    // runs once. When the state's next moves forward, it flips back to false, and the effect runs
    // again but does nothing. With no next prayer, Long.MAX_VALUE keeps it false.
    LaunchedEffect(nextStarted) { if (nextStarted) viewModel.refresh() }
    // The result maps each requested permission to whether it was granted. Locating starts if
    // either fine or coarse location was granted. If both are denied, nothing happens.
    val locationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) viewModel.locate()
    }
    // The permission prompt is not launched here. The lambda is handed to SalahSheetContent, so
    // entering the screen asks for nothing.
    val askLocation = {
        locationPermission.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    // The palette is read inside SalahTheme's content, so everything below uses the colours in
    // effect there.
    SalahTheme {
        val palette = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(palette.background)) {
            // The whole hub is one LazyColumn whose items come from SalahListContent. The state
            // holders themselves, not their values, are passed so the content can both read and
            // write them.
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 14.dp, end = 14.dp, bottom = 30.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = SalahListContent(onBack, onNavigate, state, menuOpen, context, viewModel, sheet, now, sheetEntry),
            )
            // The toast is drawn in the Box after the list, so it sits on top of it. It is pinned
            // to the bottom and lifted above the navigation bar.
            SalahToast(state.value.toast, Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(bottom = 24.dp))
        }
        if (sheet.value != null) {
            // Dismissing the sheet by swipe or scrim goes through SalahSheetDismiss, built on the
            // same sheet holder that gates this block.
            ModalBottomSheet(onDismissRequest = SalahSheetDismiss(sheet), containerColor = palette.background) {
                // Runs the sheet content object as the sheet's body. It gets the permission
                // launcher lambda, both sheet holders, the view model, the state holder and the
                // Context.
                with(SalahSheetContent(askLocation, sheet, sheetEntry, viewModel, state, context)) { invoke() }
            }
        }
    }
}

// ── State of the hub, as its pieces read and write it ──────────────────────────

internal fun salahScreenState(state: State<SalahUiState>): SalahUiState = state.value

/**
 * Writing null here removes the bottom sheet, since SalahScreen composes it only while the holder
 * is non-null.
 */
internal fun setSalahSheet(sheet: MutableState<SalahSheet?>, value: SalahSheet?) { sheet.value = value }

internal fun setSalahScreenSheet(sheetDelegate: MutableState<SalahSheet?>, value: SalahSheet?) { sheetDelegate.value = value }

/**
 * Writes the header menu flag that SalahScreen owns and Header receives as menuOpen.
 */
internal fun setSalahScreenMenuOpen(menuOpenDelegate: MutableState<Boolean>, value: Boolean) { menuOpenDelegate.value = value }

/**
 * Writes a single RecordRow's own menu flag. Each row remembers a separate holder.
 */
internal fun setRecordRowMenu(menuDelegate: MutableState<Boolean>, value: Boolean) { menuDelegate.value = value }

// The header's actions.
internal fun headerMenuAction(menuOpenDelegate: MutableState<Boolean>): (Boolean) -> Unit = SalahScreenMenuToggle(menuOpenDelegate)
/**
 * Each header factory wraps its arguments in a callback object so call sites get a plain function
 * type. This one and the next three take the same onOpen callback.
 */
internal fun headerOpenAction(onOpen: (String) -> Unit): () -> Unit = SalahScreenOpenNotifications(onOpen)
internal fun headerOpenAction2(onOpen: (String) -> Unit): () -> Unit = SalahScreenOpenQibla(onOpen)
internal fun headerOpenAction3(onOpen: (String) -> Unit): () -> Unit = SalahScreenOpenHistory(onOpen)
internal fun headerOpenAction4(onOpen: (String) -> Unit): () -> Unit = SalahScreenOpenSettings(onOpen)
/**
 * Sharing needs both a Context and the view model, unlike the navigation actions above.
 */
internal fun headerAction6(context: Context, viewModel: SalahViewModel): () -> Unit = SalahScreenShare(context, viewModel)
/**
 * The calendar action receives the view model as well as the sheet holder.
 */
internal fun headerAction7(viewModel: SalahViewModel, sheetDelegate: MutableState<SalahSheet?>): () -> Unit =
    SalahScreenCalendarSheet(viewModel, sheetDelegate)
/**
 * The location action receives only the sheet holder.
 */
internal fun headerSheetAction(sheetDelegate: MutableState<SalahSheet?>): () -> Unit = SalahScreenLocationSheet(sheetDelegate)

// The sheets' actions.
internal fun onPrayerStatus(viewModel: SalahViewModel): (Long) -> String = SalahTimeFormatter(viewModel)
/**
 * The three prayer-sheet actions each take the sheet holder along with the view model and the
 * entry, not just the view model.
 */
internal fun onPrayerAction(viewModel: SalahViewModel, entry: PrayerEntry, sheet: MutableState<SalahSheet?>): (PrayerStatus) -> Unit =
    SalahSetStatus(viewModel, entry, sheet)
internal fun onPrayerTime(viewModel: SalahViewModel, entry: PrayerEntry, sheet: MutableState<SalahSheet?>): () -> Unit =
    SalahClearStatus(viewModel, entry, sheet)
internal fun onPrayerDone(viewModel: SalahViewModel, entry: PrayerEntry, sheet: MutableState<SalahSheet?>): () -> Unit =
    SalahMarkPrayed(viewModel, entry, sheet)
/**
 * Built for LocationSheet's onSelect. It receives the view model and the sheet holder.
 */
internal fun onLocationSelect(viewModel: SalahViewModel, sheet: MutableState<SalahSheet?>): (City) -> Unit = SalahCitySelect(viewModel, sheet)
/**
 * The three parameters match LocationSheet's onConfirmSelected: a name, a latitude and a
 * longitude.
 */
internal fun onLocationConfirm(viewModel: SalahViewModel, sheet: MutableState<SalahSheet?>): (String, Double, Double) -> Unit =
    SalahManualLocation(viewModel, sheet)
/**
 * Backs the Switch in ReminderSheet. It receives only the view model.
 */
internal fun onReminderChange(viewModel: SalahViewModel): (Boolean) -> Unit = SalahReminderToggle(viewModel)
/**
 * It takes the State holder rather than a value, so whatever it reads is current when it runs.
 */
internal fun onReminderSave(context: Context, state: State<SalahUiState>, viewModel: SalahViewModel): () -> Unit =
    SalahReminderPicker(context, state, viewModel)

// ── Cards ─────────────────────────────────────────────────────────────────────────

/** Back, title, qibla, notifications with their unread count, and the menu. */
@Composable
internal fun Header(
    unread: Int,
    menuOpen: Boolean,
    onMenu: (Boolean) -> Unit,
    onBack: () -> Unit,
    onNotifications: () -> Unit,
    onQibla: () -> Unit,
    onHistory: () -> Unit,
    onSettings: () -> Unit,
    onShare: () -> Unit,
    onCalendar: () -> Unit,
    onLocation: () -> Unit,
) {
    // The palette comes from the composition, so Header renders with whatever SalahTheme supplies
    // above it.
    val palette = LocalSalahPalette.current
    Row(Modifier.fillMaxWidth().statusBarsPadding().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = palette.text) }
        Text("Salah", Modifier.weight(1f), color = palette.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        IconButton(onClick = onQibla) { Icon(Icons.Filled.Explore, "Qibla", tint = palette.text) }
        IconButton(onClick = onNotifications) {
            // The badge is shown only for a positive count and is capped in text. For example, 7
            // shows "7", 150 shows "99+", and 0 shows no badge.
            BadgedBox(badge = { if (unread > 0) Badge { Text(if (unread > 99) "99+" else "$unread") } }) {
                Icon(Icons.Filled.Notifications, "Notifications", tint = palette.text)
            }
        }
        Box {
            // Passes the inverse of the current flag, so the same button opens and closes the
            // menu.
            IconButton(onClick = { onMenu(!menuOpen) }) { Icon(Icons.Filled.MoreVert, "More", tint = palette.text) }
            // A tap outside the menu reports false, which closes it through the owner's state.
            DropdownMenu(expanded = menuOpen, onDismissRequest = { onMenu(false) }) {
                // Each item builds a click object from onMenu and its own action, then invokes it
                // at once. A new object is made on every click.
                DropdownMenuItem(text = { Text("Islamic calendar") }, onClick = { SalahHeaderCalendarClick(onMenu, onCalendar).invoke() })
                DropdownMenuItem(text = { Text("Location") }, onClick = { SalahHeaderLocationClick(onMenu, onLocation).invoke() })
                DropdownMenuItem(text = { Text("Prayer history") }, onClick = { SalahHeaderHistoryClick(onMenu, onHistory).invoke() })
                DropdownMenuItem(text = { Text("Settings") }, onClick = { SalahHeaderSettingsClick(onMenu, onSettings).invoke() })
                DropdownMenuItem(text = { Text("Share progress") }, onClick = { SalahHeaderShareClick(onMenu, onShare).invoke() })
            }
        }
    }
}

/** Today's dates, the day's occasion and the place the times are for. */
@Composable
internal fun HeroBanner(state: SalahUiState) {
    val palette = LocalSalahPalette.current
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
            .background(Brush.linearGradient(listOf(palette.green, palette.greenDeep))).padding(18.dp),
    ) {
        // The headline is the Hijri date when one is available. Otherwise the Gregorian date takes
        // its place.
        Text(state.hijri?.toString() ?: state.gregorian, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The Gregorian subline appears only under a Hijri headline, so the date is never printed
        // twice.
        if (state.hijri != null) Text(state.gregorian, color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
        // The occasion pill is drawn only when the state carries a badge text.
        state.badge?.let {
            Text(
                it, color = palette.greenDeep, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(top = 8.dp).clip(RoundedCornerShape(12.dp)).background(palette.gold).padding(horizontal = 10.dp, vertical = 4.dp),
            )
        }
        // Counts entries whose status isDone(), against the size of today's list. For example, 3
        // done of 5 reads "3 of 5 prayers done today".
        val done = state.today.count { it.status.isDone() }
        Text("$done of ${state.today.size} prayers done today", color = Color.White, fontSize = 14.sp, modifier = Modifier.padding(top = 10.dp))
    }
}

/**
 * A tappable pill with a small green icon. Its text is kept to a single line.
 */
@Composable
private fun InfoChip(text: String, icon: androidx.compose.ui.graphics.vector.ImageVector, onClick: () -> Unit) {
    val palette = LocalSalahPalette.current
    Row(
        Modifier.clip(RoundedCornerShape(20.dp)).background(palette.card).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = palette.green, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(text, color = palette.text, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Chips for the calendar, the location and the calculation settings. */
@Composable
internal fun InfoRow(state: SalahUiState, onOpenCalendar: () -> Unit, onOpenLocation: () -> Unit, onOpenSettings: () -> Unit) {
    // Always exactly three chips. Only the location label and the calculation method's shortLabel
    // change with the state.
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        item { InfoChip("Calendar", Icons.Filled.CalendarMonth, onOpenCalendar) }
        item { InfoChip(state.location.label, Icons.Filled.LocationOn, onOpenLocation) }
        item { InfoChip(state.settings.config.method.shortLabel, Icons.Filled.Settings, onOpenSettings) }
    }
}

/** "Hh Mm" or "Mm" until [millis]. */
private fun countdown(millis: Long): String {
    // Whole minutes, rounded down and floored at zero. For example, 5,400,000 ms is 90 minutes and
    // gives "1h 30m", 59,999 ms gives "0m", and a negative value gives "0m".
    val minutes = (millis / 60_000L).coerceAtLeast(0)
    return if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m"
}

/** The next prayer, its time and a ring of how much of the wait has passed. */
@Composable
internal fun NextPrayerCard(state: SalahUiState, now: State<Long>, formatTime: (Long) -> String) {
    val palette = LocalSalahPalette.current
    // With no next prayer, the card draws nothing at all.
    val next = state.next ?: return
    // The full wait runs from the previous prayer's start to the next one. It is floored at 1 ms
    // so the division below never divides by zero when the two times are equal or reversed.
    val span = (next.millis - state.previousStart).coerceAtLeast(1L)
    // The share of the wait already passed, clamped to 0..1. Example: previous start 12:00, next
    // 15:00, now 13:30 gives 1.5 h of a 3 h span, so 0.5.
    val fraction = ((now.value - state.previousStart).toFloat() / span).coerceIn(0f, 1f)
    SalahCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(86.dp), contentAlignment = Alignment.Center) {
                // The ring is drawn by an object built from the palette and this fraction, so it
                // redraws as the clock ticks.
                Canvas(Modifier.fillMaxSize(), onDraw = NextPrayerArcDraw(palette, fraction))
                Icon(prayerIcon(next.name), null, tint = prayerColor(next.name), modifier = Modifier.size(30.dp))
            }
            Spacer(Modifier.width(16.dp))
            Column {
                Text("Next prayer", color = palette.subtext, fontSize = 12.sp)
                Text(next.name, color = palette.text, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // Uses the live clock, so the remaining time drops each minute while the screen is
                // shown.
                Text("at ${formatTime(next.millis)} · in ${countdown(next.millis - now.value)}", color = palette.green, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/** Today's five prayers; a tap opens the prayer's sheet. */
@Composable
internal fun PrayerGrid(state: SalahUiState, now: State<Long>, formatTime: (Long) -> String, onSelect: (PrayerEntry) -> Unit) {
    val palette = LocalSalahPalette.current
    SalahCard(modifier = Modifier.fillMaxWidth(), padding = 10.dp) {
        // Each row reads the ticking clock, so the highlight moves on its own. The window is
        // half-open [start, end). With a window of 12:10–15:30, the row stops being highlighted at
        // exactly 15:30:00.
        state.today.forEach { e ->
            val current = now.value >= e.start && now.value < e.end
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                    .background(if (current) palette.mint else Color.Transparent)
                    .clickable { onSelect(e) }.padding(horizontal = 8.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(prayerIcon(e.prayer), null, tint = prayerColor(e.prayer), modifier = Modifier.size(22.dp))
                Spacer(Modifier.width(12.dp))
                Text(e.prayer, Modifier.weight(1f), color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text(formatTime(e.start), color = palette.text, fontSize = 14.sp, modifier = Modifier.padding(end = 10.dp))
                Text(
                    e.status.label, color = statusColor(e.status), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End, modifier = Modifier.width(72.dp),
                )
            }
        }
        // Sunrise and sunset are listed once under the prayer rows, through the same time
        // formatter.
        Text("Sunrise ${formatTime(state.sunrise)} · Sunset ${formatTime(state.sunset)}", color = palette.subtext, fontSize = 12.sp, modifier = Modifier.padding(8.dp))
    }
}

/** A verse about salah. */
@Composable
internal fun VerseCard(state: SalahUiState) {
    val palette = LocalSalahPalette.current
    SalahCard(modifier = Modifier.fillMaxWidth(), background = palette.mint) {
        // The verse text is wrapped in typographic quotation marks, and its source is shown under
        // it.
        Text("“${state.verse.text}”", color = palette.text, fontSize = 15.sp, lineHeight = 22.sp)
        Text(state.verse.source, color = palette.green, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 6.dp))
    }
}

/** The salah tools: qibla, wudu, guide, duas, tasbih, history. */
@Composable
internal fun ToolsRow(onOpen: (String) -> Unit) {
    val palette = LocalSalahPalette.current
    // Rebuilt on every composition. Two colours are fixed values, and the rest come from the
    // palette. The last field of each Tool is the string handed on with onOpen.
    val tools = listOf(
        Tool(Icons.Filled.Explore, "Qibla", "Find the direction", Color(0xFF1C8FE3), "salah_qibla"),
        Tool(Icons.Filled.WaterDrop, "Wudu", "Step by step", Color(0xFF1C8FE3), "salah_wudu"),
        Tool(Icons.Filled.MenuBook, "Prayer guide", "Positions & rak'ahs", palette.green, "salah_guide"),
        Tool(Icons.Filled.Spa, "Duas after salah", "Adhkar", palette.gold, "salah_duas"),
        Tool(Icons.Filled.TouchApp, "Tasbih", "Count dhikr", palette.amber, "tasbih"),
        Tool(Icons.Filled.History, "History", "Every prayer", palette.subtext, "salah_history"),
    )
    LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // Items are addressed by index. The key and content type come from objects built over the
        // tools list, and each item's content is an object invoked with the LazyItemScope and the
        // index.
        items(
            tools.size,
            key = ToolsItemKey(ToolKey, tools),
            contentType = ToolsItemContentType(ToolsItemNoKey, tools),
        ) { i -> ToolCardItem(tools, onOpen, palette)(this, i) }
    }
}

/** The current and best streak, this week's days, and sharing. */
@Composable
internal fun StreakCard(state: SalahUiState, onShareStreak: () -> Unit) {
    val palette = LocalSalahPalette.current
    // Lifetime stats may be absent. The streak texts then fall back to 0.
    val life = state.lifetime
    SalahCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("${life?.currentStreak ?: 0}-day streak", color = palette.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text("Best: ${life?.bestStreak ?: 0} days · all five prayers a day", color = palette.subtext, fontSize = 12.sp)
            }
            IconButton(onClick = onShareStreak) { Icon(Icons.Filled.Share, "Share streak", tint = palette.green) }
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // One circle per day of the week. A future day gets cardAlt, 5 or more done gets green
            // with white text, 1 to 4 gets mint, and 0 gets border. For example, 3 done shows a
            // mint circle reading "3".
            state.week.forEach { d ->
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier.size(30.dp).clip(CircleShape).background(
                            when {
                                d.isFuture -> palette.cardAlt
                                d.done >= 5 -> palette.green
                                d.done > 0 -> palette.mint
                                else -> palette.border
                            },
                        ),
                        contentAlignment = Alignment.Center,
                    ) { Text("${d.done}", color = if (d.done >= 5) Color.White else palette.text, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                    // Only today's label is green.
                    Text(d.label, color = if (d.isToday) palette.green else palette.subtext, fontSize = 11.sp)
                }
            }
        }
    }
}

/** This month: share of prayers done, full days and each week's share. */
@Composable
internal fun MonthlyCard(state: SalahUiState) {
    val palette = LocalSalahPalette.current
    // Without monthly stats, the card is not drawn.
    val stats = state.monthly ?: return
    SalahCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(80.dp), contentAlignment = Alignment.Center) {
                Canvas(Modifier.fillMaxSize(), onDraw = MonthlyCardArcDraw(palette, stats))
                Text("${stats.percent}%", color = palette.text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.width(16.dp))
            Column {
                Text("This month", color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("${stats.completed} of ${stats.due} prayers", color = palette.subtext, fontSize = 13.sp)
                Text("${stats.fullDays} full days of ${stats.daysSoFar}", color = palette.subtext, fontSize = 13.sp)
                // One share per week, numbered from 1. For example, weekly [80, 100] reads "W1 80%
                // W2 100%".
                Text(stats.weekly.mapIndexed { i, p -> "W${i + 1} $p%" }.joinToString("  "), color = palette.green, fontSize = 12.sp)
            }
        }
    }
}

/** Everything tracked so far; a tap opens the history. */
@Composable
internal fun LifetimeCard(state: SalahUiState, onOpen: () -> Unit) {
    val palette = LocalSalahPalette.current
    // Without lifetime stats, the card is not drawn.
    val life = state.lifetime ?: return
    SalahCard(modifier = Modifier.fillMaxWidth(), onClick = onOpen) {
        Text("Since you started", color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text("${life.trackingDays} days · ${life.completionPercent}% prayed", color = palette.subtext, fontSize = 13.sp)
        Spacer(Modifier.height(8.dp))
        Row {
            // Each tally is paired with a status only to pick its number's colour through
            // statusColor.
            listOf(
                Triple("On time", life.onTime, PrayerStatus.ON_TIME),
                Triple("Late", life.late, PrayerStatus.LATE),
                Triple("Missed", life.missed, PrayerStatus.MISSED),
            ).forEach { (label, n, status) ->
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("$n", color = statusColor(status), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(label, color = palette.subtext, fontSize = 12.sp)
                }
            }
        }
    }
}

/** One recorded prayer with a menu to change or reset its status. */
@Composable
private fun RecordRow(
    entry: PrayerEntry,
    formatTime: (Long) -> String,
    dayLabel: (Long) -> String,
    onSet: (PrayerEntry, PrayerStatus) -> Unit,
    onClear: (PrayerEntry) -> Unit,
) {
    val palette = LocalSalahPalette.current
    // The menu flag is remembered per row, so opening one row's menu leaves the others closed.
    val menu = remember { mutableStateOf(false) }
    Box {
        // A tap anywhere on the row opens its status menu.
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable { setRecordRowMenu(menu, true) }.padding(vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(prayerIcon(entry.prayer), null, tint = prayerColor(entry.prayer), modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(10.dp))
            Text(entry.prayer, Modifier.weight(1f), color = palette.text, fontSize = 14.sp)
            // Shows the completion time when it is set and positive. Otherwise it shows the
            // prayer's start time. A null or 0 completedAt falls back to start.
            Text("${dayLabel(entry.start)} ${formatTime(entry.completedAt?.takeIf { it > 0 } ?: entry.start)}", color = palette.subtext, fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
            Text(entry.status.label, color = statusColor(entry.status), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        }
        // The menu sits in the same Box as the row, so it opens anchored to that row.
        DropdownMenu(expanded = menu.value, onDismissRequest = { setRecordRowMenu(menu, false) }) {
            // Each action object also gets the menu holder, along with the callback and the entry.
            DropdownMenuItem(text = { Text("Prayed on time") }, onClick = RecordRowOnTimeAction(onSet, entry, menu))
            DropdownMenuItem(text = { Text("Prayed late") }, onClick = RecordRowLateAction(onSet, entry, menu))
            DropdownMenuItem(text = { Text("Missed") }, onClick = RecordRowMissedAction(onSet, entry, menu))
            DropdownMenuItem(text = { Text("Reset") }, onClick = RecordRowClearAction(onClear, entry, menu))
        }
    }
}

/** The latest recorded prayers. */
@Composable
internal fun RecentCard(
    state: SalahUiState,
    formatTime: (Long) -> String,
    dayLabel: (Long) -> String,
    onOpen: () -> Unit,
    onSetStatus: (PrayerEntry, PrayerStatus) -> Unit,
    onClearStatus: (PrayerEntry) -> Unit,
) {
    val palette = LocalSalahPalette.current
    SalahCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Recent prayers", Modifier.weight(1f), color = palette.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text("See all", color = palette.green, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable(onClick = onOpen))
        }
        // The hint appears only when nothing is recorded. The loop below then draws no rows.
        if (state.recent.isEmpty()) Text("Mark a prayer to see it here.", color = palette.subtext, fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
        // At most five rows, in the order the state lists them. "See all" leads to the rest.
        state.recent.take(5).forEach { RecordRow(it, formatTime, dayLabel, onSetStatus, onClearStatus) }
    }
}

/** Today's reminder, with its time and switch behind [onEdit]. */
@Composable
internal fun DailyReminderCard(state: SalahUiState, onEdit: () -> Unit) {
    val palette = LocalSalahPalette.current
    SalahCard(modifier = Modifier.fillMaxWidth(), onClick = onEdit) {
        Text(state.dailyReminder.kind, color = palette.green, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        Text(state.dailyReminder.text, color = palette.text, fontSize = 15.sp, lineHeight = 22.sp, modifier = Modifier.padding(top = 4.dp))
        Text(state.dailyReminder.source, color = palette.subtext, fontSize = 12.sp, modifier = Modifier.padding(top = 4.dp))
        // The time is shown only while the daily reminder is enabled. Otherwise a fixed "off" text
        // appears.
        Text(
            if (state.settings.dailyReminder) "Daily reminder at ${clockText(state.settings.dailyReminderAt, state.settings.use24Hour)}" else "Daily reminder off",
            color = palette.subtext, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp),
        )
    }
}

// ── Sheets ──────────────────────────────────────────────────────────────────────

/**
 * One prayer: its window and status, and what can be done with it. [onStatus] formats a time,
 * [onAction] sets a status, [onTime] resets it and [onDone] marks the prayer prayed now.
 */
@Composable
internal fun PrayerActionSheet(
    entry: PrayerEntry,
    onStatus: (Long) -> String,
    onAction: (PrayerStatus) -> Unit,
    onTime: () -> Unit,
    onDone: () -> Unit,
) {
    val palette = LocalSalahPalette.current
    // Read from the wall clock when the sheet composes, not from the ticking clock. A sheet left
    // open across the start time keeps saying "hasn't started" until it recomposes.
    val started = System.currentTimeMillis() >= entry.start
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(prayerIcon(entry.prayer), null, tint = prayerColor(entry.prayer), modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(entry.prayer, color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("${onStatus(entry.start)} – ${onStatus(entry.end)}", color = palette.subtext, fontSize = 13.sp)
            }
            Text(entry.status.label, color = statusColor(entry.status), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(16.dp))
        // Before the prayer's start, no status action is offered at all.
        if (!started) {
            Text("This prayer hasn't started yet.", color = palette.subtext, fontSize = 13.sp)
        } else {
            // "Mark as prayed" is hidden once the status counts as done. The three status choices
            // stay available.
            if (!entry.status.isDone()) GreenPill("Mark as prayed", modifier = Modifier.fillMaxWidth(), onClick = onDone)
            Spacer(Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The current status is filled with its own colour and white text. A tap calls
                // onAction even for the status already set.
                listOf(PrayerStatus.ON_TIME, PrayerStatus.LATE, PrayerStatus.MISSED).forEach { s ->
                    Text(
                        s.label,
                        modifier = Modifier.weight(1f).clip(RoundedCornerShape(12.dp))
                            .background(if (entry.status == s) statusColor(s) else palette.card)
                            .clickable { onAction(s) }.padding(vertical = 10.dp),
                        color = if (entry.status == s) Color.White else palette.text,
                        fontSize = 13.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
                    )
                }
            }
            // Reset is offered only for entries that have been recorded.
            if (entry.recorded) {
                Text(
                    "Reset", color = palette.danger, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(top = 12.dp).clickable(onClick = onTime).padding(6.dp),
                )
            }
        }
    }
}

/** Today's Hijri date and the occasions ahead. */
@Composable
internal fun CalendarSheet(state: SalahUiState) {
    val palette = LocalSalahPalette.current
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Text("Islamic calendar", color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // listOfNotNull drops a missing Hijri date, so only the Gregorian date shows, with no
        // separator.
        Text(listOfNotNull(state.hijri?.toString(), state.gregorian).joinToString(" · "), color = palette.subtext, fontSize = 13.sp)
        Spacer(Modifier.height(12.dp))
        // The hint covers an empty list. The LazyColumn below is still composed and simply has no
        // items.
        if (state.upcomingEvents.isEmpty()) Text("No dates available on this phone.", color = palette.subtext, fontSize = 13.sp)
        // Height is capped at 420 dp so a long list scrolls inside the sheet.
        LazyColumn(Modifier.heightIn(max = 420.dp)) {
            items(state.upcomingEvents.size) { i ->
                val u = state.upcomingEvents[i]
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(u.event.name, color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        Text(u.event.description, color = palette.subtext, fontSize = 12.sp)
                    }
                    // For example, 0 reads "Today", 1 reads "Tomorrow" and 12 reads "in 12 days".
                    Text(
                        when (u.daysAway) { 0 -> "Today"; 1 -> "Tomorrow"; else -> "in ${u.daysAway} days" },
                        color = palette.green, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/** Where the times are for: this phone's location, a known city, or coordinates. */
@Composable
internal fun LocationSheet(
    state: SalahUiState,
    onUseMyLocation: () -> Unit,
    onSelect: (City) -> Unit,
    onConfirmSelected: (String, Double, Double) -> Unit,
) {
    val palette = LocalSalahPalette.current
    // The search and manual-entry fields are remembered inside the sheet, so they start empty each
    // time the sheet is opened again.
    val query = remember { mutableStateOf("") }
    val showManual = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val lat = remember { mutableStateOf("") }
    val lng = remember { mutableStateOf("") }
    // A blank query lists every known city. Otherwise the trimmed query is matched
    // case-insensitively against the name or the country. For example, " pari " matches a city
    // named "Paris".
    val cities = knownCities.filter {
        query.value.isBlank() || it.name.contains(query.value.trim(), true) || it.country.contains(query.value.trim(), true)
    }
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Text("Location", color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(state.location.label, color = palette.subtext, fontSize = 13.sp)
        Spacer(Modifier.height(10.dp))
        // The label switches to "Finding…" while the state reports locating. The tap still calls
        // onUseMyLocation.
        GreenPill(if (state.locating) "Finding…" else "Use my location", icon = Icons.Filled.MyLocation, onClick = onUseMyLocation)
        OutlinedTextField(
            value = query.value, onValueChange = { query.value = it }, singleLine = true,
            label = { Text("Search city") }, modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        )
        // Both content objects are rebuilt on each composition from the filtered cities and the
        // remembered field states, then invoked inside the LazyColumn below.
        val cityRow = CityItemContent(cities, onSelect, palette)
        val manual = LocationSheetManualFields(onConfirmSelected, showManual, palette, name, lat, lng)
        LazyColumn(Modifier.heightIn(max = 380.dp)) {
            items(cities.size) { i -> cityRow(this, i) }
            // The manual-entry section is the last item, after the cities, so it stays reachable
            // even when the search matches nothing.
            item { manual(this) }
        }
    }
}

/** The daily reminder: on or off, and its time. */
@Composable
internal fun ReminderSheet(state: SalahUiState, onChange: (Boolean) -> Unit, onSave: () -> Unit) {
    val palette = LocalSalahPalette.current
    val settings = state.settings
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Daily reminder", color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("A verse, hadith or word of motivation each day", color = palette.subtext, fontSize = 13.sp)
            }
            // The switch shows the stored setting and reports the new value through onChange. It
            // does not hold its own state.
            Switch(checked = settings.dailyReminder, onCheckedChange = onChange)
        }
        Spacer(Modifier.height(12.dp))
        // The pill shows the current reminder time, and a tap runs onSave.
        GreenPill("Time: ${clockText(settings.dailyReminderAt, settings.use24Hour)}", onClick = onSave)
    }
}
