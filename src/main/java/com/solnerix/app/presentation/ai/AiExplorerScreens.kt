/*
 * Compose screens for a hadith reader and a daily planner, plus small helpers they share. askAi
 * hands a mode and prompt to a chat route through the shared AiLaunch fields. AiHadithScreen
 * switches between a collection list and a single-hadith reader, depending on whether
 * HadithViewModel has a book open. AiPlannerScreen refreshes PlannerViewModel once on entry, then
 * draws progress, tasks, a tip and a reminder settings dialog. The dialog's numeric settings use
 * Stepper, which clamps each change to its own range before reporting it.
 */
package com.solnerix.app.presentation.ai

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
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.data.planner.PlanItem
import com.solnerix.app.data.planner.MicroKind
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahTopBar
import com.solnerix.app.presentation.salah.component.GreenPill

/**
 * Both AiLaunch fields are written before onOpen runs, so they are already set when the
 * "ai_chat/new" route opens; a second call before then overwrites both.
 */
internal fun askAi(onOpen: (String) -> Unit, mode: AiMode, prompt: String) {
    AiLaunch.mode = mode
    AiLaunch.prompt = prompt
    onOpen("ai_chat/new")
}


/**
 * Loading wins over error when both are true; when both are false only the empty padded column is
 * drawn.
 */
@Composable
private fun LoadingOrError(loading: Boolean, error: Boolean, onRetry: () -> Unit) {
    val h = LocalSalahPalette.current
    Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        when {
            loading -> { CircularProgressIndicator(color = h.green); Spacer(Modifier.height(10.dp)); Text("Loading…", color = h.subtext, fontSize = 13.sp) }
            error -> {
                Text("📡", fontSize = 36.sp)
                Text("Couldn't load. Check your internet.", color = h.text, fontSize = 14.sp)
                Text("Once opened, text is saved for offline reading.", color = h.subtext, fontSize = 12.sp)
                Spacer(Modifier.height(10.dp))
                GreenPill("Try again", icon = Icons.Filled.Refresh, onClick = onRetry)
            }
        }
    }
}

/**
 * A 34dp circular touch target around an 18dp icon; clip comes before clickable so the ripple
 * stays inside the circle. The icon has no content description.
 */
@Composable
internal fun SmallIcon(icon: ImageVector, tint: androidx.compose.ui.graphics.Color, onClick: () -> Unit) {
    Box(Modifier.size(34.dp).clip(CircleShape).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(icon, null, Modifier.size(18.dp), tint = tint)
    }
}

// ───────── Hadith Explorer ─────────
@Composable
fun AiHadithScreen(onBack: () -> Unit, onOpen: (String) -> Unit, model: HadithViewModel = hiltViewModel()) {
    val ctx = LocalContext.current
    // Plain remember, not rememberSaveable, so an open jump dialog closes on a configuration
    // change.
    var jump by remember { mutableStateOf(false) }
    // A null book means list mode; otherwise the reader is shown, and the top bar's title,
    // subtitle and back action all switch on it.
    val book = model.book
    SalahTheme {
        val h = LocalSalahPalette.current
        Column(Modifier.fillMaxSize().background(h.background)) {
            // In reader mode, back calls model.close() to return to the list instead of leaving
            // the screen.
            SalahTopBar(
                book?.name ?: "Hadith Explorer",
                if (book != null) "Hadith ${model.number} of ${book.total}" else "The six major collections",
                { if (book != null) model.close() else onBack() },
            ) {
                if (book != null) {
                    HeaderAction(Icons.Filled.Tune, "Jump to number", { jump = true })
                    // isBookmarked() is read twice, once for the icon and once for the tint, so
                    // both follow the same model state on each recomposition.
                    HeaderAction(if (model.isBookmarked()) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder, "Save",
                        { model.toggleBookmark() }, tint = if (model.isBookmarked()) h.green else h.text)
                }
            }
            if (book == null) {
                // The list items come from HadithListContent; tapping one is expected to set
                // model.book and switch this screen to reader mode.
                LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = HadithListContent(model, h, onOpen))
            } else {
                Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                    val hd = model.hadith
                    // A null hadith with loading false and error false leaves an empty area; Retry
                    // calls model.open(book) without a number.
                    if (hd == null) LoadingOrError(model.loading, model.error) { model.open(book) }
                    else SalahCard(Modifier.fillMaxWidth()) { HadithCardBody(hd, h, ctx, onOpen) }
                }
                Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Prev is disabled at 1 and Next at book.total, so these buttons keep the
                    // number within 1..total; with total 50, Next is disabled on hadith 50.
                    OutlinedButton(onClick = model::previous, Modifier.weight(1f), enabled = model.number > 1) { Text("◀ Prev", color = h.text) }
                    Button(onClick = model::next, Modifier.weight(1f), enabled = model.number < book.total,
                        colors = ButtonDefaults.buttonColors(containerColor = h.green)) { Text("Next ▶") }
                }
            }
        }
        if (jump && book != null) {
            // Remembered inside the if block, so the input resets to empty each time the dialog
            // reopens.
            var n by remember { mutableStateOf("") }
            AlertDialog(
                onDismissRequest = { jump = false },
                title = { Text("Jump to hadith number", color = h.text) },
                text = {
                    OutlinedTextField(value = n, onValueChange = { n = it.filter { ch -> ch.isDigit() } },
                        label = { Text("1 – " + book.total) }, singleLine = true)
                },
                confirmButton = {
                    val num = n.filter { it.isDigit() }.toIntOrNull()
                    TextButton(enabled = num != null, onClick = { num?.let { model.open(book, it) }; jump = false }) { Text("Go", color = h.green) }
                },
                dismissButton = { TextButton({ jump = false }) { Text("Cancel", color = h.subtext) } },
                containerColor = h.card,
            )
        }
    }
}

// ───────── Islamic Planner ─────────
internal fun planRoute(item: PlanItem): String? = when {
    // The prefix test runs first, so any id starting with "p_" goes to "salah", even "p_morning".
    // Ids matching no branch return null, and tapping their card does nothing.
    item.id.startsWith("p_") -> "salah"
    item.id == "morning" -> "dua_adhkar/morning"
    item.id == "evening" -> "dua_adhkar/evening"
    item.id == "dua" -> "dua"
    item.id == "dhikr" -> "tasbih"
    else -> null
}

@Composable
fun AiPlannerScreen(onBack: () -> Unit, onOpen: (String) -> Unit, model: PlannerViewModel = hiltViewModel()) {
    // Keyed on Unit, so refresh runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { model.refresh() }
    // The draft task survives rotation through rememberSaveable; the settings dialog flag does
    // not.
    var newTask by rememberSaveable { mutableStateOf("") }
    var settings by remember { mutableStateOf(false) }
    SalahTheme {
        val h = LocalSalahPalette.current
        val done = model.items.count { it.done }
        // At least 1 so the progress division never divides by zero: an empty list gives 0/1 = 0,
        // and 3 done of 4 gives 0.75.
        val total = model.items.size.coerceAtLeast(1)
        Column(Modifier.fillMaxSize().background(h.background)) {
            SalahTopBar("Islamic Planner", "Build a better you, one day at a time", onBack) {
                HeaderAction(Icons.Filled.Settings, "Alert settings", { settings = true }, tint = h.text)
            }
            LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("Today's Deen Progress", color = h.text, fontWeight = FontWeight.Bold)
                            Text("Keep going, you're doing amazing!", color = h.subtext, fontSize = 12.sp)
                            Spacer(Modifier.height(4.dp))
                            LinearProgressIndicator(progress = { done.toFloat() / total }, modifier = Modifier.fillMaxWidth().height(6.dp),
                                color = h.green, trackColor = h.ringTrack, strokeCap = StrokeCap.Round)
                        }
                        Spacer(Modifier.width(10.dp))
                        // The ring gets the same done and total as the bar, so both show the same
                        // fraction.
                        AnimatedRing(numer = done, denom = total, size = 86.dp, stroke = 9.dp, color = h.green, showPercent = true, animate = false)
                    }
                }
                items(model.items) { it ->
                    SalahCard(Modifier.fillMaxWidth(), onClick = { planRoute(it)?.let(onOpen) }) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Box(
                                Modifier.size(36.dp).clip(CircleShape).background(if (it.done) h.greenBg else h.background).clickable { model.toggle(it) },
                                contentAlignment = Alignment.Center,
                            ) { if (it.done) Icon(Icons.Filled.Check, null, tint = h.green) else Text(it.emoji) }
                            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                                Text(it.title, color = h.text, fontWeight = FontWeight.SemiBold)
                                Text(it.detail, color = h.subtext, fontSize = 12.sp)
                            }
                            Text(it.group, color = h.gold, fontSize = 12.sp)
                        }
                    }
                }
                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(newTask, { newTask = it }, Modifier.weight(1f),
                            placeholder = { Text("Add a custom task (e.g. call parents)") }, singleLine = true,
                            leadingIcon = { Icon(Icons.Filled.Add, null) })
                        // Blank input is ignored; otherwise the trimmed text is added and the
                        // field is cleared. Text is trimmed only at this point.
                        GreenPill("Add", onClick = { if (newTask.isNotBlank()) { model.add(newTask.trim()); newTask = "" } })
                    }
                }
                // This card is added only while addRakahLabel is non-empty; its Done pill calls
                // completeToday.
                if (model.addRakahLabel.isNotEmpty()) {
                    item {
                        SalahCard(Modifier.fillMaxWidth()) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(model.addRakahLabel, color = h.text, fontWeight = FontWeight.SemiBold)
                                    Text(model.addRakahRef, color = h.subtext, fontSize = 11.sp)
                                }
                                GreenPill("Done", icon = Icons.Filled.Check, onClick = model::completeToday)
                            }
                        }
                    }
                }
                item {
                    SalahCard(Modifier.fillMaxWidth()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.AutoAwesome, null, tint = h.green)
                            Column(Modifier.weight(1f).padding(start = 8.dp)) {
                                Text(model.tip, color = h.text, fontSize = 13.sp)
                            }
                            // Each press asks the model for another tip; model.tip is what is
                            // shown.
                            IconButton({ model.nextTip() }) { Icon(Icons.Filled.Refresh, "New tip", tint = h.green) }
                        }
                    }
                }
            }
        }
        if (settings) {
            AlertDialog(
                onDismissRequest = { settings = false },
                title = { Text("Daily reminders", color = h.text) },
                text = {
                    val h = LocalSalahPalette.current
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        // Turning reminders off disables the micro habits switch below without
                        // changing its stored value.
                        SalahSwitch("Show reminders in app", model.alerts.enabled, model::setEnabled)
                        SalahSwitch("Follow my micro habits", model.alerts.microHabitsOn, { model.setMicroHabitsOn(it) }, enabled = model.alerts.enabled)
                        Text("Prayers follow your location. Set once, reminds daily, and pauses only when you mark a prayer done.",
                            color = h.subtext, fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp))
                        Text("Your setup", color = h.text, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
                        // Hours run 0 to 23 in steps of 1, and Stepper clamps at both ends.
                        Stepper("Sleep", model.alerts.sleepHour, 0, 23, 1) { model.setSleepHour(it) }
                        Stepper("Wake + duas", model.alerts.wakeHour, 0, 23, 1) { model.setWakeHour(it) }
                        // The routine steppers are composed only while micro habits are on; their
                        // values stay in model.alerts while hidden.
                        if (model.alerts.microHabitsOn) {
                            Text("Routine", color = h.text, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 10.dp))
                            Stepper("Work / study", model.alerts.workHours, 0, 16, 1) { model.setWorkHours(it) }
                            // Steps of 10 clamped to 0..180, so one press of plus at 175 gives
                            // 180, not 185.
                            Stepper("Exercise / day", model.alerts.gymMinutes, 0, 180, 10) { model.setGymMinutes(it) }
                            Text("How far back to check the pace, in days (keep it small for strict habits).", color = h.subtext, fontSize = 11.sp)
                            // The window stays between 1 and 30 days, and the threshold moves in
                            // steps of 5 between 5 and 100.
                            Stepper("Catch-up check window", model.alerts.driftWindowDays, 1, 30, 1) { model.setDriftWindowDays(it) }
                            Stepper("Remind if falling ≥", model.alerts.driftThresholdPct, 5, 100, 5) { model.setDriftThresholdPct(it) }
                        }
                        Text("Off your routine",
                            color = h.gold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 10.dp))
                        // This switch is enabled only when at least one micro habit has kind
                        // CHECK. The minimum stepper below stays usable either way.
                        SalahSwitch(
                            "Reload nudges when a habit is battered", model.alerts.stressCatchUpOn,
                            { model.setStressCatchUpOn(it) }, enabled = model.alerts.micro.any { it.kind == MicroKind.CHECK },
                        )
                        Stepper("Catch up with at least", model.alerts.stressMinKhatmas, 1, 40, 1) { model.setStressMinKhatmas(it) }
                        Text("Suggests a dhikr / dua to close the gap, on your quiet days (at most one at a time).",
                            color = h.subtext, fontSize = 11.sp)
                        Text("Water, morning run and Tahajjud have now moved to the Water, Exercise and Night Prayer sections, where your history appears.",
                            color = h.subtext, fontSize = 12.sp, modifier = Modifier.padding(top = 8.dp))
                    }
                },
                confirmButton = { TextButton({ settings = false }) { Text("Done", color = h.green) } },
                containerColor = h.card,
            )
        }
    }
}

@Composable
internal fun Stepper(label: String, value: Int, min: Int, max: Int, step: Int, onChange: (Int) -> Unit) {
    val h = LocalSalahPalette.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = h.text, fontSize = 14.sp, modifier = Modifier.weight(1f))
        SmallIcon(Icons.Filled.Remove, h.green) { onChange((value - step).coerceAtLeast(min)) }
        Text(value.toString(), color = h.text, fontWeight = FontWeight.Bold, modifier = Modifier.widthIn(min = 40.dp), textAlign = TextAlign.Center)
        SmallIcon(Icons.Filled.Add, h.green) { onChange((value + step).coerceAtMost(max)) }
    }
}
