/*
 * Renders the notification settings screen in Compose, reading every preference straight from the
 * view model's notification store and writing changes back through the store's setters. The
 * store's version counter is read at the top so that changes to it recompose the whole page. Two
 * values come from the OS rather than the store: whether notifications are allowed and whether
 * background work is allowed. Both are held in remembered state and read again on each ON_RESUME.
 * The page is one vertical run of sections: a blocked banner, a status header, closed-app
 * delivery, the master switch, sounds, pause, quiet hours, categories, reminders, muted accounts
 * and system shortcuts.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.filled.BatteryAlert
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.PauseCircle
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.solnerix.app.data.session.Wellbeing
import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.PushCheck
import com.solnerix.app.util.Tones
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** Categories left alone by the bulk on/off buttons. */
internal val Essentials = setOf(
    NotificationCategory.MESSAGES, NotificationCategory.MENTIONS,
    NotificationCategory.COMMENTS, NotificationCategory.SECURITY,
)

/**
 * Gives the one-line description shown under each category's label in the per-category list.
 */
private fun categoryHint(category: NotificationCategory) = when (category) {
    NotificationCategory.LIKES -> "Likes on your reels and comments"
    NotificationCategory.COMMENTS -> "Comments and replies on your reels"
    NotificationCategory.FOLLOWS -> "People who start following you"
    NotificationCategory.MENTIONS -> "@mentions, tags and collab invites"
    NotificationCategory.STORIES -> "New statuses from people you follow and who viewed yours"
    NotificationCategory.REELS -> "New reels from people you follow, shares and saves"
    NotificationCategory.MESSAGES -> "Chat messages and reactions"
    NotificationCategory.ACHIEVEMENTS -> "Milestones, badges and Iman level"
    NotificationCategory.SYSTEM -> "Announcements and updates from SolneRix"
    NotificationCategory.SECURITY -> "New logins and password changes — always on"
    else -> ""
}

/**
 * Notification settings: status header, app-closed delivery, push switch, sounds,
 * pause-all, quiet hours, per-category switches, reminders, muted accounts and
 * the system settings shortcut.
 */
@Composable
fun NotificationSettingsPage(vm: SettingsViewModel, onBack: () -> Unit) {
    // Palette used for every tint and background on the page; the status header instead uses fixed
    // green gradient colours and white.
    val c = colors()
    val ctx = LocalContext.current
    // The page keeps no copies of these preferences: each control reads the current value from the
    // store and writes through the store.
    val store = vm.notificationPrefs
    // The value is thrown away. Reading the snapshot state here subscribes this composable, so a
    // change to the counter re-runs the page and re-reads the store's plain properties.
    store.version.intValue // recompose on change
    // remember seeds this once, so it would stay stale after the user changes the permission in
    // phone settings. The resume observer below overwrites it.
    var systemOn by remember { mutableStateOf(NotificationManagerCompat.from(ctx).areNotificationsEnabled()) }
    // Same pattern as systemOn: a remembered value that the resume observer refreshes.
    var background by remember { mutableStateOf(PushCheck.backgroundAllowed(ctx)) }
    // testing disables the Test now button and swaps its label for a spinner. testResult is shared
    // by both closed-app buttons, so whichever ran last is shown, and null hides the line.
    var testing by remember { mutableStateOf(false) }
    var testResult by remember { mutableStateOf<String?>(null) }
    // Tied to this composition, so leaving the page cancels a test send that is still running.
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-read the system state when coming back from phone settings.
    DisposableEffect(lifecycleOwner) {
        // Reacts only to ON_RESUME, which fires when the user returns from the system settings
        // screen opened by openSystem.
        val obs = LifecycleEventObserver { _, e ->
            if (e == Lifecycle.Event.ON_RESUME) {
                systemOn = NotificationManagerCompat.from(ctx).areNotificationsEnabled()
                background = PushCheck.backgroundAllowed(ctx)
            }
        }
        // Registration is paired with removal in onDispose. The effect is keyed on lifecycleOwner,
        // so a new owner drops the old observer before adding a fresh one.
        lifecycleOwner.lifecycle.addObserver(obs)
        onDispose { lifecycleOwner.lifecycle.removeObserver(obs) }
    }

    // Thin wrapper so the reminder and chat rows can pass a route constant to AppNav.
    val go: (String) -> Unit = { route -> AppNav.go(route) }
    // Opens this app's notification page in system settings. The NEW_TASK flag allows starting it
    // from a non-Activity context. runCatching turns a failed start into a no-op tap instead of a
    // crash.
    val openSystem: () -> Unit = {
        val intent = Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, ctx.packageName)
        runCatching { ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
    // ALL is left out, so the header count, the bulk buttons and the switch list all use the same
    // set.
    val categories = NotificationCategory.entries.filter { it != NotificationCategory.ALL }
    // Counts enabled kinds for the header; if three of the listed kinds are off, the header reads
    // "N-3 of N kinds on".
    val onCount = categories.count { store.isCategoryEnabled(it) }
    // Formats the pause end time in 12-hour English form, for example "9:05 PM". A new formatter
    // is built on each recomposition.
    val fmt = SimpleDateFormat("h:mm a", Locale.ENGLISH)

    // Tone picker sheet for the kind being edited.
    val pickingState = remember { mutableStateOf<Tones.Kind?>(null) }
    // The MutableState object itself is also passed to the sounds section, so a row there can set
    // a kind and open the picker.
    var picking by pickingState
    // The sheet is shown while a kind is set; dismissing clears picking, which removes the sheet
    // on the next recomposition.
    picking?.let { kind -> TonePickerSheet(kind, onDismiss = { picking = null }) }

    Page("Notifications", onBack, vm) {
        // ── Banner: system permission is OFF → nothing can ring ───────────
        if (!systemOn) {
            // Shown only while the OS blocks notifications. The whole banner is clickable and
            // opens the same system page as the bottom shortcut.
            Row(
                Modifier.padding(start = 12.dp, end = 12.dp, top = 14.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(c.danger.copy(alpha = 0.10f))
                    .border(1.dp, c.danger.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
                    .clickable { openSystem() }
                    .padding(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.NotificationsOff, null, tint = c.danger)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text("Notifications are off for SolneRix", color = c.text, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Text("Android is blocking them, so nothing below can ring. Turn them on in phone settings.", color = c.sub, fontSize = 12.sp)
                }
                Text("Turn on", color = c.danger, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }

        // ── Status header ─────────────────────────────────────────────────
        val (statusIcon, statusText) = when {
            // The checks run in order, so the first match wins. With push on, a pause running and
            // quiet hours active, the header says "Paused" and not "Quiet hours".
            !store.pushEnabled -> Icons.Filled.NotificationsOff to "Push notifications are off"
            // pausedUntil is used as epoch milliseconds for Date and formatted with fmt.
            store.isPaused() -> Icons.Filled.PauseCircle to "Paused until ${fmt.format(Date(store.pausedUntil))}"
            store.inQuietHours() ->
                Icons.Filled.Bedtime to "Quiet hours until ${Wellbeing.clock(store.quietTo)}"
            else -> Icons.Filled.NotificationsActive to "Notifications are on"
        }
        Column(
            Modifier.padding(start = 12.dp, end = 12.dp, top = 14.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(Brush.linearGradient(listOf(Color(0xFF0F5132), Color(0xFF1B7A4D), Color(0xFF239B62))))
                .padding(18.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(48.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.16f)),
                    contentAlignment = Alignment.Center,
                ) { Icon(statusIcon, null, Modifier.size(26.dp), tint = Color.White) }
                Spacer(Modifier.width(14.dp))
                Column(Modifier.weight(1f)) {
                    Text(statusText, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                    // Categories and muted accounts are counted at recomposition time; the version
                    // subscription keeps these counts current.
                    Text(
                        "$onCount of ${categories.size} kinds on · ${store.mutedAccounts.size} muted accounts",
                        color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp,
                    )
                }
            }
            // Resume now passes 0L, the epoch start, as the new pause end. That instant is earlier
            // than any current clock time.
            if (store.isPaused()) {
                Spacer(Modifier.height(12.dp))
                Box(
                    Modifier.clip(CircleShape).background(Color.White)
                        .clickable { store.pauseAll(0L) }
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                ) { Text("Resume now", color = Color(0xFF0F5132), fontSize = 13.sp, fontWeight = FontWeight.Bold) }
            }
        }

        // ── Reaching you while the app is closed ──────────────────────────
        Section("When SolneRix is closed") {
            // Shown only while background work is disallowed. Tapping hands off to
            // PushCheck.askBackground, and the resume observer clears the hint once it is allowed.
            if (!background) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)
                        .clip(CircleShape).border(1.dp, c.line, CircleShape)
                        .clickable { PushCheck.askBackground(ctx) }
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.BatteryAlert, null, Modifier.size(16.dp), tint = Color(0xFFF59E0B))
                    Spacer(Modifier.width(6.dp))
                    Text("Background data is off", color = c.accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Clicks are disabled while testing, so sends cannot overlap. The old result is
                // cleared first, and the string returned by TestNotify.send replaces it when the
                // coroutine finishes.
                Box(
                    Modifier.weight(1f).clip(CircleShape)
                        .background(c.accent)
                        .clickable(enabled = !testing) {
                            testing = true; testResult = null
                            scope.launch { testResult = TestNotify.send(vm); testing = false }
                        }.padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    if (testing) CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp, color = Color.White)
                    else Text("Test now", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                Box(
                    Modifier.weight(1f).clip(CircleShape).background(c.soft)
                        .clickable {
                            // Does not change any setting. It only reports CompanionPrompt's
                            // eligibility into testResult, replacing any test output shown there.
                            CompanionPrompt.status(ctx).also { s ->
                                testResult = if (s.eligible)
                                    "Eligible — it should survive a swipe. If nothing appeared, re-enable it."
                                else
                                    "This phone asks for more steps to keep it running."
                            }
                        }.padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center,
                ) { Text("Always chat notifications", color = c.sub, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
            }
            Row(Modifier.padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.Top) {
                Icon(Icons.Filled.Info, null, Modifier.size(14.dp), tint = c.sub)
                Spacer(Modifier.width(8.dp))
                Text(
                    "We can only know what arrived once the app opens again — so if you miss some, they appear the next time you open SolneRix.",
                    color = c.sub, fontSize = 12.sp,
                )
            }
            // One result line is shared by both buttons above; it is hidden while testResult is
            // null.
            testResult?.let {
                Text(it, color = c.sub, fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp))
            }
        }

        // Global push kill-switch
        Section("Push notifications") {
            // Master switch that writes pushEnabled directly. When it is off, the status header
            // shows the off state whatever the pause or quiet-hours state.
            SettingsSwitchRow("Allow push notifications", "Master switch — turn off to stop every push", null, checked = store.pushEnabled, onCheckedChange = { store.pushEnabled = it })
        }

        // ── Sounds — one ring per kind of notification ────────────────────
        Section("Sounds") {
            // The helper returns a lambda that is invoked with this section's receiver, so its
            // sound rows render inside the section. It gets pickingState so it can open the tone
            // picker.
            NotificationSettingsSectionContent(ctx, c, store, openSystem, pickingState)(this)
            Row(
                Modifier.clickable(onClick = openSystem).padding(start = 16.dp, end = 16.dp, top = 4.dp, bottom = 8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(Icons.Filled.Info, null, Modifier.size(14.dp).padding(top = 2.dp), tint = c.sub)
                Spacer(Modifier.width(8.dp))
                Text(
                    "Pick a ring here so you know the sound to listen for. Some phones won't update it live — if a new sound doesn't play, reinstall the app and it takes effect.",
                    color = c.sub, fontSize = 12.sp,
                )
            }
        }

        // ── Pause all (timed) ─────────────────────────────────────────────
        Section("Pause all") {
            // Durations are in seconds: 28_800 is 8 × 3600 and 86_400 is 24 × 3600.
            val options = listOf(3600L to "1 hour", 28_800L to "8 hours", 86_400L to "24 hours")
            Row(
                Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Each chip turns its duration into an absolute end time. For "1 hour" that is now
                // plus 3600 × 1000 = 3,600,000 ms, passed to pauseAll.
                options.forEach { (secs, lbl) ->
                    Box(
                        Modifier.weight(1f).clip(CircleShape).background(c.soft)
                            .clickable { store.pauseAll(System.currentTimeMillis() + secs * 1000L) }
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center,
                    ) { Text(lbl, color = c.text, fontSize = 12.sp, fontWeight = FontWeight.Medium) }
                }
            }
        }

        // ── Quiet hours ───────────────────────────────────────────────────
        Section("Quiet hours") {
            // The time rows below are composed only while the switch is on.
            SettingsSwitchRow("Quiet hours", "Pause notifications overnight", null, checked = store.quietHoursOn, onCheckedChange = { store.quietHoursOn = it })
            if (store.quietHoursOn) {
                // These flags are remembered inside the if, so turning quiet hours off discards
                // them along with any open dialog.
                var showFrom by remember { mutableStateOf(false) }
                var showTo by remember { mutableStateOf(false) }
                Row(Modifier.padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Each label shows the stored value through Wellbeing.clock; tapping it opens
                    // the wheel dialog for that end.
                    Text("From ${Wellbeing.clock(store.quietFrom)}", color = c.text, fontSize = 13.sp, modifier = Modifier.weight(1f).clickable { showFrom = true }.padding(8.dp))
                    Text("To ${Wellbeing.clock(store.quietTo)}", color = c.text, fontSize = 13.sp, modifier = Modifier.weight(1f).clickable { showTo = true }.padding(8.dp))
                }
                // The third argument closes the dialog; the trailing lambda stores the picked
                // value back into the store.
                if (showFrom) WheelTimeDialog("Quiet hours from", store.quietFrom, { showFrom = false }) { store.quietFrom = it }
                if (showTo) WheelTimeDialog("Quiet hours to", store.quietTo, { showTo = false }) { store.quietTo = it }
            }
        }

        // ── What you get notified about (per-category switches) ───────────
        Row(
            Modifier.fillMaxWidth().padding(start = 20.dp, top = 16.dp, end = 8.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This header goes through Lang.tr explicitly because it is built with uppercase()
            // before display.
            Text(Lang.tr("What you get notified about").uppercase(), Modifier.weight(1f), color = c.sub, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Both bulk buttons skip Essentials, so messages, mentions, comments and security keep
            // their current state. Those kinds can only be changed through their own rows, and
            // security not at all.
            TextButton(onClick = { categories.forEach { if (it !in Essentials) store.setCategory(it, true) } }) {
                Text(Lang.tr("All on"), color = c.accent, fontSize = 12.sp)
            }
            TextButton(onClick = { categories.forEach { if (it !in Essentials) store.setCategory(it, false) } }) {
                Text(Lang.tr("All off"), color = c.sub, fontSize = 12.sp)
            }
        }
        Column(
            Modifier.padding(horizontal = 12.dp).fillMaxWidth()
                .clip(RoundedCornerShape(16.dp)).background(c.card)
                .border(1.dp, c.line, RoundedCornerShape(16.dp)),
        ) {
            // A divider is drawn before every row except the first, so none appears at the top of
            // the card.
            categories.forEachIndexed { i, cat ->
                if (i > 0) HorizontalDivider(Modifier.padding(start = 64.dp), color = c.line)
                // Only SECURITY is locked: its row click is disabled and a lock icon replaces the
                // switch. The other Essentials keep working switches.
                val locked = cat == NotificationCategory.SECURITY
                Row(
                    Modifier.fillMaxWidth()
                        .clickable(enabled = !locked) { store.toggleCategory(cat) }
                        .padding(horizontal = 14.dp, vertical = 11.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The emoji uses material3's Text by full name, because the imported Text here
                    // is the app's i18n composable.
                    Box(
                        Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(c.soft),
                        contentAlignment = Alignment.Center,
                    ) { androidx.compose.material3.Text(cat.emoji, fontSize = 17.sp, fontWeight = FontWeight.Bold, color = c.accent) }
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f)) {
                        Text(cat.label, color = c.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        Text(categoryHint(cat), color = c.sub, fontSize = 12.sp, lineHeight = 16.sp)
                    }
                    if (locked) {
                        Icon(Icons.Filled.Lock, "Always on", Modifier.size(18.dp), tint = c.sub)
                    } else {
                        // Both the row click and the switch call toggleCategory. The checked state
                        // always comes from the store, so there is no local state to fall out of
                        // sync.
                        Switch(
                            checked = store.isCategoryEnabled(cat),
                            onCheckedChange = { store.toggleCategory(cat) },
                            colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = c.accent),
                        )
                    }
                }
            }
        }

        // ── Islamic reminders ─────────────────────────────────────────────
        Section("Islamic reminders") {
            // The reminder rows only navigate through AppNav routes; none of them changes a
            // preference on this page.
            ActionRow("Salat & prayer times", onClick = { go(Routes.PRAYER_TIMES) })
            ActionRow("Azkar", onClick = { go(Routes.AZKAR) })
            ActionRow("Qiblah compass", onClick = { go(Routes.QIBLAH) })
            ActionRow("Sharing to Social accounts", onClick = { go(Routes.PUBLIC_VIEW_SETTINGS) })
        }

        // ── Per-conversation mutes ────────────────────────────────────────
        val muted = store.mutedAccounts
        // The title count is taken from the same snapshot as the list below.
        Section("Muted accounts · ${muted.size}") {
            // The empty state points to the chat list, where mutes are created.
            if (muted.isEmpty()) {
                ActionRow(
                    title = "You haven't muted anyone",
                    subtitle = "Mute a chat from the chat screen to silence just that person.",
                    leading = { Icon(Icons.Filled.NotificationsActive, null, tint = c.sub) },
                    onClick = { go(Routes.CHAT_LIST) },
                )
            } else {
                // One row per muted handle. The avatar shows the handle's first character in upper
                // case.
                muted.forEachIndexed { i, handle ->
                    if (i > 0) HorizontalDivider(Modifier.padding(start = 72.dp, end = 16.dp),thickness = 0.dp, color = c.line)
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier.size(40.dp).clip(CircleShape).background(c.soft).border(2.dp, c.accent, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) { Text(handle.first().uppercase(), color = c.accent, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold) }
                        Spacer(Modifier.width(14.dp))
                        Column(Modifier.weight(1f)) {
                            Text("@$handle", color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                            Text("Muted", color = c.sub, fontSize = 11.sp)
                        }
                        Column(
                            Modifier.padding(start = 8.dp).clip(RoundedCornerShape(12.dp)).background(c.soft)
                                .clickable { store.unmute(handle) }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text("Unmute", color = c.accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            Text("hold to end chat", color = c.sub, fontSize = 9.sp)
                        }
                    }
                }
            }
        }

        // ── System-level entry ────────────────────────────────────────────
        Section(null) {
            // While notifications are allowed the subtitle shows the package name; otherwise it
            // says they are blocked. Both cases open the same system page.
            ActionRow(
                title = "Manage in system settings",
                subtitle = if (systemOn) ctx.packageName else "Blocked by Android",
                leading = { Icon(Icons.Filled.Smartphone, null, tint = c.accent) },
                onClick = openSystem,
            )
            // Delegates entirely to NotificationPrefs.reinstallReceiver with the current context;
            // no state on this page changes.
            ActionRow(
                title = "Reinstall receiver",
                subtitle = "Fixes push buzzing constantly on some Honor/Huawei/Xiaomi phones",
                isLast = true,
                leading = { Text("🔧", fontSize = 15.sp) },
                onClick = { com.solnerix.app.util.NotificationPrefs.reinstallReceiver(ctx) },
            )
        }
        // Static footer text about security alerts; nothing on the page reads or enforces what it
        // says.
        Row(Modifier.padding(horizontal = 20.dp, vertical = 18.dp)) {
            Icon(Icons.Filled.Shield, null, Modifier.size(16.dp).padding(top = 2.dp), tint = c.accent)
            Spacer(Modifier.width(8.dp))
            Text(
                "Security alerts — new logins and password changes — always reach you, even when notifications are paused, to keep your account safe.",
                color = c.sub, fontSize = 12.sp, lineHeight = 17.sp,
            )
        }

    }
}
