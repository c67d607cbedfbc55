/*
 * Chooses, on every composition, which remote-config state applies to the running app and shows
 * the screen for it: a full-screen maintenance cover, a blocking update cover, or a dialog that
 * can be dismissed. The `when` checks its branches in a fixed order and takes only the first
 * match. Maintenance therefore outranks a forced update, and a forced update outranks the soft
 * prompt; when none applies, nothing is drawn. `Cover` draws both blocking screens, while the soft
 * prompt stores the version it announced in shared preferences.
 */
package com.solnerix.app.presentation.remote

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.RemoteConfig
import com.solnerix.app.i18n.Text
import java.text.DateFormat
import java.util.Date

/**
 * Full-screen cover for maintenance or an unsupported version, or a one-time
 * prompt when a newer version is available, driven by [RemoteConfig].
 */
@Composable
fun RemoteGate() {
    val context = LocalContext.current
    // The version is read once and reused on every recomposition rather than queried each time.
    val version = remember { RemoteConfig.appVersion(context) }
    // A blank storeUrl falls back to the store page built from the package name. NEW_TASK lets the
    // launch work from a non-Activity context, and runCatching turns a failed launch, such as no
    // app handling the URL, into a silent no-op.
    val openStore: () -> Unit = {
        val url = RemoteConfig.storeUrl.value.ifBlank { "https://play.google.com/store/apps/details?id=${context.packageName}" }
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    when {
        RemoteConfig.maintenanceBlocks() -> {
            // Only mention a return time while it is still ahead.
            val until = RemoteConfig.maintenanceUntil.value
            val message = RemoteConfig.maintenanceMessage.value.ifBlank {
                "SolneRix is getting better. Please check back soon, in sha Allah."
            }
            // `until` is compared with currentTimeMillis, so it is epoch milliseconds. A zero or
            // past value adds nothing. A value two hours ahead appends a blank line and the
            // formatted date and time.
            val when_ = if (until > System.currentTimeMillis())
                "\n\nExpected back: ${
                    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                        .format(Date(until))
                }" else ""
            // No button or callback is passed, so this cover offers no action and stays until
            // maintenanceBlocks() turns false.
            Cover(
                icon = Icons.Filled.Build,
                title = "We'll be right back",
                text = message + when_,
                button = null, onButton = null,
            )
        }
        // This cover has a store button but no way to close it, so the app stays unusable while
        // `older` reports the installed version against minVersion.
        RemoteConfig.older(version, RemoteConfig.minVersion.value) -> Cover(
            icon = Icons.Filled.SystemUpdate,
            title = "Update SolneRix",
            text = "This version ($version) is no longer supported. Please update to keep using SolneRix.",
            button = "Update now", onButton = openStore,
        )
        RemoteConfig.older(version, RemoteConfig.latestVersion.value) -> {
            // Soft prompt, shown once per new version; it can always be dismissed.
            val target = RemoteConfig.latestVersion.value
            // Mode 0 is MODE_PRIVATE; the same key is read here and written by every dialog exit
            // below.
            val prefs = remember { context.getSharedPreferences("remote_config", 0) }
            // Keyed on target, so a new latestVersion re-reads the stored value. For example, if
            // "2.1" was stored and the target becomes "2.2", seen starts false and the dialog
            // appears again.
            var seen by remember(target) {
                mutableStateOf(prefs.getString("update_prompted", "") == target)
            }
            if (!seen) {
                // Every exit path sets seen and saves target before doing anything else. The
                // dialog closes at once and stays closed after a restart even if the store cannot
                // be opened.
                AlertDialog(
                    onDismissRequest = { seen = true; prefs.edit().putString("update_prompted", target).apply() },
                    confirmButton = {
                        TextButton(onClick = { seen = true; prefs.edit().putString("update_prompted", target).apply(); openStore() }) { Text("Update now") }
                    },
                    dismissButton = {
                        TextButton(onClick = { seen = true; prefs.edit().putString("update_prompted", target).apply() }) { Text("Not now") }
                    },
                    title = { Text("A new version is available") },
                    text = { Text("SolneRix $target is out with fixes and new features.") },
                )
            }
        }
        else -> Unit
    }
}

/**
 * Draws a gradient screen with a centred icon, title and message, and an optional pill button.
 */
@Composable
private fun Cover(icon: ImageVector, title: String, text: String, button: String?, onButton: (() -> Unit)?) {
    // This screen covers the entire view, so it also swallows every touch;
    // otherwise taps and scrolls would still reach whatever lies underneath.
    val gateTouches = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFF0F5132), Color(0xFF1B7A4D))))
            .clickable(interactionSource = gateTouches, indication = null, onClick = {}),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(84.dp).clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.16f)),
                contentAlignment = Alignment.Center,
            ) { Icon(icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(42.dp)) }
            Spacer(Modifier.height(22.dp))
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(10.dp))
            Text(
                text, color = Color.White.copy(alpha = 0.88f), fontSize = 15.sp,
                textAlign = TextAlign.Center, lineHeight = 22.sp,
            )
            // The button and its spacer appear only when both the label and the callback are
            // given.
            if (button != null && onButton != null) {
                Spacer(Modifier.height(26.dp))
                // Clip comes before background and clickable, so the white fill and the touch
                // ripple both keep the capsule shape from the 50 percent corners.
                Text(
                    button,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Color.White)
                        .clickable { onButton() }
                        .padding(horizontal = 28.dp, vertical = 12.dp),
                    color = Color(0xFF0F5132), fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
