/*
 * Renders a digital tasbih counter and forwards every user action to TasbihViewModel, which holds
 * the count, target, mode, dhikr list, stats and preferences. The only state kept here is local to
 * the UI: the open or closed flags for five dialogs, the id awaiting deletion, the tap-bounce
 * flag, and one remembered Feedback object that is released when the screen leaves composition.
 * Both the large ring and the Count button call the same onTap. onTap calls viewModel.tap() and
 * hands its result, together with the current vibrate and sound preferences, to Feedback.play. The
 * private helpers below draw the preference rows, control buttons, stat tiles and the seven-day
 * bar chart, and formatBig shortens large counts for display.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.AllInclusive
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Today
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.tasbih.DayTotal
import com.solnerix.app.data.tasbih.afterSalahSequence
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.SalahTopBar
import kotlinx.coroutines.delay

/**
 * The digital tasbih — count Zikr, set a target, follow the "After Salah"
 * sequence and see today's total, the streak and the lifetime count.
 *
 * State belongs to [TasbihViewModel]; this composable only renders and
 * forwards.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TasbihScreen(
    onBack: () -> Unit,
    viewModel: TasbihViewModel = hiltViewModel(),
) {
    // The context is used only to build Feedback, and the view only to set the keep-screen-on flag
    // of the window that hosts it.
    val context = LocalContext.current
    val view = LocalView.current

    // remember keeps a single Feedback instance across recompositions, so each tap reuses it
    // instead of building a new one.
    val feedback = remember { Feedback(context) }

    // Keyed on Unit, this effect runs once when the screen enters composition, and its onDispose
    // releases the Feedback when the screen leaves.
    DisposableEffect(Unit) {
        onDispose { feedback.release() }
    }

    // Keep the screen awake while the option is on; clear the flag on leaving.
    DisposableEffect(viewModel.keepScreenOn) {
        // Because the effect is keyed on the preference, every change first runs the previous
        // onDispose, which clears the flag, and then applies the new value; toggling from true to
        // false therefore ends with the flag off.
        view.keepScreenOn = viewModel.keepScreenOn
        onDispose { view.keepScreenOn = false }
    }

    // A celebration is transient — dismiss it after a beat.
    LaunchedEffect(viewModel.celebration) {
        // A new celebration value restarts this effect and cancels any pending delay, so each new
        // value gets a full 1600 ms on screen. When the value goes back to null, the effect
        // restarts and does nothing.
        if (viewModel.celebration != null) {
            delay(1600)
            viewModel.clearCelebration()
        }
    }

    // These flags use plain remember rather than rememberSaveable, so an open dialog closes if the
    // activity is recreated.
    var showTarget by remember { mutableStateOf(false) }
    var showAdd by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    var confirmReset by remember { mutableStateOf(false) }
    // A non-null id here opens the delete confirmation below; it is set by a long press on a chip
    // in the dhikr row.
    var deleteId by remember { mutableStateOf<String?>(null) }

    // Tap feedback: scale the count ring briefly.
    var pressed by remember { mutableStateOf(false) }
    // A tap sets pressed, so the ring springs toward 0.95. When that animation ends,
    // finishedListener clears pressed and the ring springs back to 1. The low damping ratio of 0.4
    // makes the return overshoot slightly. Clearing pressed again after the return to 1 changes
    // nothing.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.95f else 1f,
        animationSpec = spring(dampingRatio = 0.4f, stiffness = 900f),
        label = "tap",
        finishedListener = { pressed = false },
    )

    // Shared by the ring and the Count button, so both give the same bounce and feedback. The view
    // model's tap result decides what Feedback plays, gated by the vibrate and sound preferences.
    val onTap: () -> Unit = {
        pressed = true
        feedback.play(viewModel.tap(), viewModel.vibrate, viewModel.sound)
    }

    SalahTheme {
        val palette = LocalSalahPalette.current
        // Read once per recomposition; the text block, the chip selection and the virtue card
        // below all use this same value.
        val dhikr = viewModel.dhikr

        Box(Modifier.fillMaxSize().background(palette.background)) {
            Column(Modifier.fillMaxSize()) {
                SalahTopBar(
                    title = "Tasbih \u00b7 Zikir",
                    subtitle = "Remember Allah often",
                    onBack = onBack,
                    actions = {
                        IconButton(onClick = { showSettings = true }) {
                            Icon(Icons.Filled.Settings, contentDescription = "Settings", tint = palette.green)
                        }
                    },
                )

                Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 30.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // ── Mode switch ────────────────────────────────────────
                    Row(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(palette.mint)
                            .padding(4.dp),
                    ) {
                        // Each label is paired with the mode value it selects, so the highlighted
                        // half is the one whose value equals viewModel.afterSalah.
                        listOf("Free dhikr" to false, "After Salah 33\u00b733\u00b734" to true).forEach { (label, value) ->
                            val selected = viewModel.afterSalah == value
                            Text(
                                label,
                                Modifier
                                    .weight(1f)
                                    .clip(RoundedCornerShape(11.dp))
                                    .background(if (selected) palette.green else Color.Transparent)
                                    .clickable { viewModel.setAfterSalahMode(value) }
                                    .padding(vertical = 10.dp),
                                color = if (selected) Color.White else palette.text,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    Spacer(Modifier.height(10.dp))

                    // ── Dhikr selector (or sequence strip) ─────────────────
                    if (viewModel.afterSalah) {
                        Row(
                            Modifier.padding(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Each sequence entry is destructured into a dhikr id and a count.
                            // Entries before sequenceStep show as done and the entry at
                            // sequenceStep is highlighted. For example, with step 1 the first box
                            // shows a tick, the second is green and the third is plain. A step
                            // past the last index marks every box done and none current.
                            afterSalahSequence.forEachIndexed { index, (id, count) ->
                                val done = index < viewModel.sequenceStep
                                val current = index == viewModel.sequenceStep
                                // If the id matches no entry in dhikrList, the raw id is shown in
                                // place of a transliteration.
                                val name = viewModel.dhikrList.firstOrNull { it.id == id }?.transliteration ?: id
                                Column(
                                    Modifier
                                        .weight(1f)
                                        .clip(RoundedCornerShape(14.dp))
                                        .background(
                                            if (current) palette.green
                                            else if (done) palette.mint
                                            else palette.card
                                        )
                                        .border(
                                            1.dp,
                                            if (current) palette.green else palette.border,
                                            RoundedCornerShape(14.dp),
                                        )
                                        .padding(vertical = 8.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    // Done boxes prefix the count with a check mark, so a finished
                                    // first step reads as a tick followed by 33.
                                    Text(
                                        if (done) "\u2713 $count" else "$count",
                                        color = if (current) Color.White else palette.green,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                    Text(
                                        name,
                                        color = if (current) Color.White else palette.subtext,
                                        fontSize = 10.sp,
                                        maxLines = 1,
                                    )
                                }
                            }
                        }
                    } else {
                        // Free mode shows a scrolling row of chips. A tap selects a chip, a long
                        // press queues it for deletion, and a trailing chip opens the add dialog.
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            items(viewModel.dhikrList) { item ->
                                val selected = item.id == dhikr.id
                                Text(
                                    item.transliteration,
                                    Modifier
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(if (selected) palette.green else palette.card)
                                        .combinedClickable(
                                            onClick = { viewModel.select(item.id) },
                                            onLongClick = { deleteId = item.id },
                                        )
                                        .padding(horizontal = 14.dp, vertical = 8.dp),
                                    color = if (selected) Color.White else palette.text,
                                    fontSize = 13.sp,
                                )
                            }
                            // Placed after the items block, so the add chip always comes last,
                            // even when the list is empty.
                            item {
                                Text(
                                    "+ Add",
                                    Modifier
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(palette.mint)
                                        .clickable { showAdd = true }
                                        .padding(horizontal = 14.dp, vertical = 8.dp),
                                    color = palette.green,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(16.dp))

                    // ── Zikr text ──────────────────────────────────────────
                    Column(
                        Modifier.padding(horizontal = 20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Blank fields are skipped so that a custom dhikr entered without Arabic
                        // or a meaning leaves no empty line.
                        if (dhikr.arabic.isNotBlank()) {
                            Text(
                                dhikr.arabic,
                                color = palette.text,
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                        }
                        Text(
                            dhikr.transliteration,
                            color = palette.green,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                        )
                        if (dhikr.bengali.isNotBlank()) {
                            Text(dhikr.bengali, color = palette.text, fontSize = 14.sp, textAlign = TextAlign.Center)
                        }
                        // The English line is hidden when it is identical to the Bengali line, so
                        // the same text never appears twice.
                        if (dhikr.english.isNotBlank() && dhikr.english != dhikr.bengali) {
                            Text(dhikr.english, color = palette.subtext, fontSize = 13.sp, textAlign = TextAlign.Center)
                        }
                    }

                    Spacer(Modifier.height(18.dp))

                    // ── The count button ───────────────────────────────────
                    val progress by animateFloatAsState(
                        targetValue = if (viewModel.target > 0) viewModel.count.toFloat() / viewModel.target else 0f,
                        label = "progress",
                    )
                    // The 260 dp ring is the main tap target. Scale is applied before clip and
                    // clickable, so the bounce also moves the hit area. The ripple is turned off
                    // with indication = null because the bounce already acts as feedback. The
                    // progress value above is count divided by target, so 11 of 33 gives about
                    // 0.333 and a 120 degree arc. A target of 0 gives 0 and no arc.
                    Box(
                        Modifier
                            .size(260.dp)
                            .scale(scale)
                            .clip(CircleShape)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onTap,
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Canvas(Modifier.fillMaxSize()) {
                            // The stroke is centred on its path, so everything is inset by half
                            // the stroke width to keep the outer edge inside the canvas. On a 260
                            // dp canvas with a 10 dp stroke, the track radius is 125 dp, and the
                            // arc box starts at 5 dp and is 250 dp on each side.
                            val stroke = 10.dp.toPx()
                            val inset = stroke / 2
                            drawCircle(
                                color = palette.border,
                                radius = size.minDimension / 2 - inset,
                                style = Stroke(stroke),
                            )
                            if (viewModel.target > 0) {
                                // A start angle of -90 degrees puts the start at 12 o'clock, and a
                                // positive sweep draws clockwise.
                                drawArc(
                                    color = palette.green,
                                    startAngle = -90f,
                                    sweepAngle = 360f * progress,
                                    useCenter = false,
                                    topLeft = Offset(inset, inset),
                                    size = Size(size.width - stroke, size.height - stroke),
                                    style = Stroke(stroke, cap = StrokeCap.Round),
                                )
                            }
                        }
                        // The 176 dp inner disc leaves a ring of clear space inside the track.
                        Box(
                            Modifier
                                .size(176.dp)
                                .clip(CircleShape)
                                .background(Brush.radialGradient(listOf(palette.card, palette.cardAlt)))
                                .border(1.dp, palette.border, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Text(
                                    "${viewModel.count}",
                                    color = palette.text,
                                    fontSize = 56.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                // A target of 0 means unlimited counting throughout this screen,
                                // both here and in the ring, which skips the arc.
                                Text(
                                    if (viewModel.target > 0) "of ${viewModel.target}" else "no limit",
                                    color = palette.subtext,
                                    fontSize = 13.sp,
                                )
                                // The round line stays hidden while rounds is 0, and otherwise
                                // shows one more than the value, so rounds = 2 reads "Round 3".
                                if (viewModel.rounds > 0) {
                                    Text(
                                        "Round ${viewModel.rounds + 1}",
                                        color = palette.gold,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }
                            }
                        }
                    }
                    Text(
                        "Tap anywhere on the circle to count",
                        Modifier.padding(top = 8.dp),
                        color = palette.subtext,
                        fontSize = 12.sp,
                    )

                    Spacer(Modifier.height(14.dp))

                    // ── Controls ───────────────────────────────────────────
                    Row(
                        Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Undo acts immediately. Reset only opens a confirmation dialog.
                        Control(Icons.AutoMirrored.Filled.Undo, "Undo", Modifier.weight(1f)) { viewModel.undo() }
                        Control(Icons.Filled.RestartAlt, "Reset", Modifier.weight(1f)) { confirmReset = true }
                        // The target button is disabled in After Salah mode. Control dims it and
                        // turns off its click, so the target dialog cannot open there.
                        Control(Icons.Filled.Flag, "Target", Modifier.weight(1f), enabled = !viewModel.afterSalah) { showTarget = true }
                    }

                    Spacer(Modifier.height(10.dp))

                    // ── Big count shortcut ────────────────────────────
                    Box(
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .height(64.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(Brush.horizontalGradient(listOf(palette.green, palette.greenDeep)))
                            .clickable(onClick = onTap),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A wide shortcut that calls the same onTap as the ring, so the ring also
                        // bounces when this button is pressed.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.TouchApp, null, tint = Color.White)
                            Spacer(Modifier.width(8.dp))
                            Text("Count", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                        }
                    }

                    // ── Virtue / benefit ───────────────────────────────
                    if (dhikr.virtue.isNotBlank()) {
                        // When a dhikr has no virtue text, a 16 dp spacer takes the card's place
                        // so the stats row keeps its gap.
                        SalahCard(Modifier.padding(16.dp).fillMaxWidth(), containerColor = palette.mint) {
                            Text(dhikr.virtue, color = palette.text, fontSize = 13.sp)
                        }
                    } else Spacer(Modifier.height(16.dp))

                    // ── Stats: today / streak / lifetime ──────────────────────────────────────────
                    Row(
                        Modifier.padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        // Today's total is shown exactly, the streak gets a day suffix, and only
                        // the lifetime total is shortened by formatBig.
                        StatTile("Today", viewModel.todayTotal.toString(), Icons.Filled.Today, Modifier.weight(1f))
                        StatTile("Streak", "${viewModel.streak} d", Icons.Filled.LocalFireDepartment, Modifier.weight(1f))
                        StatTile("Lifetime", formatBig(viewModel.lifetime), Icons.Filled.AllInclusive, Modifier.weight(1f))
                    }

                    Spacer(Modifier.height(12.dp))
                    // Draws one bar per entry in week; the chart itself does not limit the count
                    // to seven.
                    WeekChart(viewModel.week)

                    Spacer(Modifier.height(12.dp))
                    // This inline card and the settings dialog use the same PrefRow calls, so
                    // either one updates the same view-model preferences. Each call passes only
                    // the one preference it changes.
                    SalahCard(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                        Text("Preferences", color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        PrefRow("Vibrate", viewModel.vibrate) { viewModel.updatePrefs(vibrate = it) }
                        PrefRow("Sound", viewModel.sound) { viewModel.updatePrefs(sound = it) }
                        PrefRow("Keep screen on", viewModel.keepScreenOn) { viewModel.updatePrefs(screenOn = it) }
                    }
                }
            }

            // ── Celebration toast banner ──
            SalahToast(viewModel.celebration, Modifier.align(Alignment.Center))
        }

        // ── Dialogs ────────────────────────────────────────────────────────────────

        // Target picker
        if (showTarget) {
            // The draft text lives inside the if block, so it is forgotten when the dialog closes
            // and starts empty each time the dialog opens.
            var target by remember { mutableStateOf("") }
            // Set changes the target only if the text parses as an Int. Empty text, or a digit
            // string too long for Int, gives null, and the dialog closes without a change.
            AlertDialog(
                onDismissRequest = { showTarget = false },
                confirmButton = {
                    TextButton(onClick = {
                        target.toIntOrNull()?.let { viewModel.changeTarget(it) }
                        showTarget = false
                    }) { Text("Set") }
                },
                dismissButton = {
                    TextButton(onClick = { showTarget = false }) { Text("Cancel") }
                },
                title = { Text("Set target") },
                text = {
                    Column {
                        // Non-digits are stripped on input, so a minus sign or decimal point can
                        // never reach toIntOrNull.
                        OutlinedTextField(
                            value = target,
                            onValueChange = { target = it.filter(Char::isDigit) },
                            label = { Text("Target") },
                            singleLine = true,
                        )
                        // Passing 0 selects unlimited counting, which the ring shows as no limit.
                        TextButton(onClick = {
                            viewModel.changeTarget(0)
                            showTarget = false
                        }) { Text("No limit") }
                    }
                },
            )
        }

        // Reset confirm
        if (confirmReset) {
            // The count goes back to zero only after this confirmation; dismissing the dialog
            // leaves it untouched.
            AlertDialog(
                onDismissRequest = { confirmReset = false },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.reset()
                        confirmReset = false
                    }) { Text("Reset") }
                },
                dismissButton = {
                    TextButton(onClick = { confirmReset = false }) { Text("Cancel") }
                },
                title = { Text("Reset count?") },
                text = { Text("The current count goes back to zero.") },
            )
        }

        // Delete confirm
        deleteId?.let { id ->
            AlertDialog(
                onDismissRequest = { deleteId = null },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.deleteCustom(id)
                        deleteId = null
                    }) { Text("Delete") }
                },
                dismissButton = {
                    TextButton(onClick = { deleteId = null }) { Text("Cancel") }
                },
                title = { Text("Delete this dhikr?") },
            )
        }

        // Add custom dhikr
        if (showAdd) {
            // All four drafts reset each time the dialog opens because they are remembered inside
            // the if block. The target draft starts at 33.
            var name by remember { mutableStateOf("") }; var arabic by remember { mutableStateOf("") }
            var english by remember { mutableStateOf("") }; var tgt by remember { mutableStateOf("33") }
            AlertDialog(
                onDismissRequest = { showAdd = false },
                confirmButton = {
                    TextButton(onClick = {
                        if (name.isNotBlank()) {
                            // Add does nothing while the name is blank, so the dialog stays open.
                            // Otherwise every field is trimmed, and a target that will not parse
                            // becomes 0, the value this screen shows as no limit.
                            viewModel.addCustom(arabic = arabic.trim(), text = name.trim(), meaning = english.trim(), target = tgt.toIntOrNull() ?: 0)
                            showAdd = false
                        }
                    }) { Text("Add") }
                },
                dismissButton = {
                    TextButton(onClick = { showAdd = false }) { Text("Cancel") }
                },
                title = { Text("Add dhikr") },
                text = {
                    Column {
                        // Only the target field filters its input; the name, Arabic and meaning
                        // fields accept any text.
                        OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, singleLine = true)
                        OutlinedTextField(value = arabic, onValueChange = { arabic = it }, label = { Text("Arabic") }, singleLine = true)
                        OutlinedTextField(value = english, onValueChange = { english = it }, label = { Text("Meaning") }, singleLine = true)
                        OutlinedTextField(
                            value = tgt,
                            onValueChange = { tgt = it.filter(Char::isDigit) },
                            label = { Text("Target") },
                            singleLine = true,
                        )
                    }
                },
            )
        }

        // Settings dialog
        if (showSettings) {
            // The dialog holds no draft state. Each switch calls updatePrefs at once, so Done only
            // closes the dialog.
            AlertDialog(
                onDismissRequest = { showSettings = false },
                confirmButton = {
                    TextButton(onClick = { showSettings = false }) { Text("Done") }
                },
                title = { Text("Tasbih settings") },
                text = {
                    Column {
                        PrefRow("Vibrate", viewModel.vibrate) { viewModel.updatePrefs(vibrate = it) }
                        PrefRow("Sound", viewModel.sound) { viewModel.updatePrefs(sound = it) }
                        PrefRow("Keep screen on", viewModel.keepScreenOn) { viewModel.updatePrefs(screenOn = it) }
                    }
                },
            )
        }
    }
}

/**
 * The whole row toggles by passing the inverse of checked, and the Switch reports its own new
 * value. Both paths go through the same onChange, so the caller decides whether the state really
 * flips.
 */
@Composable
private fun PrefRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onChange(!checked) }
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

/**
 * When enabled is false, the click is disabled and the icon and label switch to the subtext colour
 * at 40 percent alpha, so the disabled state is visible.
 */
@Composable
private fun Control(
    icon: ImageVector,
    label: String,
    modifier: Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val palette = LocalSalahPalette.current
    Column(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(palette.card)
            .border(1.dp, palette.border, RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The same dimmed colour is used for the icon and the label, so a disabled control fades
        // as one unit.
        val tint = if (enabled) palette.green else palette.subtext.copy(alpha = 0.4f)
        Icon(icon, label, Modifier.size(22.dp), tint = tint)
        Text(
            label,
            color = if (enabled) palette.text else palette.subtext.copy(alpha = 0.4f),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Shows the value in large bold type above a small label. maxLines = 1 stops a long value from
 * wrapping inside the narrow tile.
 */
@Composable
private fun StatTile(label: String, value: String, icon: ImageVector, modifier: Modifier) {
    val palette = LocalSalahPalette.current
    SalahCard(modifier, padding = 12.dp) {
        Icon(icon, null, Modifier.size(18.dp), tint = palette.green)
        Spacer(Modifier.height(4.dp))
        Text(value, color = palette.text, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        Text(label, color = palette.subtext, fontSize = 11.sp)
    }
}

/**
 * Each bar's height is its share of the busiest day, scaled to 70 percent of the column height.
 * This leaves room for the number above the bar and the day label below.
 */
@Composable
private fun WeekChart(days: List<DayTotal>) {
    val palette = LocalSalahPalette.current
    // Bars are scaled against the busiest day; at least 1 avoids dividing by zero.
    val max = (days.maxOfOrNull { it.total } ?: 0).coerceAtLeast(1)
    SalahCard(Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
        Text("Last 7 days", color = palette.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        Row(
            Modifier.fillMaxWidth().height(110.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Columns fill the 110 dp row height and are bottom-aligned, so bars grow upward from
            // a shared baseline.
            days.forEach { day ->
                Column(
                    Modifier.fillMaxHeight(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Bottom,
                ) {
                    // Days with no count show an empty label rather than 0. The bar below still
                    // shows a thin sliver.
                    Text(
                        if (day.total > 0) formatBig(day.total) else "",
                        color = palette.subtext,
                        fontSize = 9.sp,
                    )
                    // The height fraction is total / max * 0.7, with a floor of 0.03. With a
                    // busiest day of 200, a day of 50 gets 0.175 of the column, and a zero day
                    // still gets 0.03, so every day is visible.
                    Box(
                        Modifier
                            .width(22.dp)
                            .fillMaxHeight((day.total.toFloat() / max * 0.7f).coerceAtLeast(0.03f))
                            .clip(RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp))
                            .background(if (day.isToday) palette.green else palette.green.copy(alpha = 0.45f))
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        day.label,
                        color = if (day.isToday) palette.green else palette.subtext,
                        fontSize = 10.sp,
                        fontWeight = if (day.isToday) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
    }
}

// ── Helpers ────────────────────────────────────────────────────────────────
internal fun formatBig(n: Int): String = when {
    // Numbers from one million use one decimal and M, so 1,234,567 becomes "1.2M". From 10,000
    // they use k, so 12,345 becomes "12.3k". Smaller values keep full digits with grouping, so
    // 9,999 stays "9,999". String.format uses the default locale, so decimal and grouping
    // separators follow the device language.
    n >= 1_000_000 -> "%.1fM".format(n / 1_000_000f)
    n >= 10_000 -> "%.1fk".format(n / 1000f)
    else -> "%,d".format(n)
}
