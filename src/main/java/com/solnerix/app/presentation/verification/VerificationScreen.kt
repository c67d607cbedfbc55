/*
 * Shows the user's verified-badge status and, when allowed, a form to request one. The latest
 * request comes from the VerificationStore.latest() flow, and the badge check comes from
 * Moderation.isVerified; together they give canApply, which decides whether the form is drawn at
 * all. The picked image is encoded through VerificationStore.encodePhoto and held as a string,
 * then passed with the typed fields to VerificationStore.submit. Both steps run in the
 * composition's coroutine scope and share one busy flag, so while either runs the picker row is
 * disabled and the send button shows a spinner.
 */
package com.solnerix.app.presentation.verification

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.data.session.VerificationStore
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppTheme
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Application for the verified badge. While a request is pending the form is
 * hidden and the status card shows it; after a rejection a new request can be
 * sent once the cooldown has passed.
 */
@Composable
fun VerificationScreen(uid: String, username: String, onBack: () -> Unit) {
    // Each colour below chooses between a dark and a light value from AppTheme.isDarkMode, which
    // is read through a delegate, so a theme change recomposes the screen with the other palette.
    val isDark by AppTheme.isDarkMode
    val pageBg = if (isDark) Color(0xFF0E1311) else Color(0xFFF4F6F5)
    val cardBg = if (isDark) Color(0xFF161D1A) else Color.White
    val primaryText = if (isDark) Color(0xFFF1F5F3) else Color(0xFF111827)
    val secondaryText = if (isDark) Color(0xFF94A09A) else Color(0xFF6B7280)
    val borderColor = if (isDark) Color(0xFF26302B) else Color(0xFFE3E9E6)
    val greenAccent = if (isDark) Color(0xFF2ECC71) else Color(0xFF1B7A4D)

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one flow instance across recompositions, so collectAsState does not restart
    // collection each time. Until the first emission mine is null, so the status card shows the
    // default text and canApply is true unless the user is already badged.
    val mine by remember { VerificationStore.latest() }.collectAsState(null)

    // An empty type means no badge has been chosen yet, and canSend stays false until a row below
    // sets it.
    var type by remember { mutableStateOf("") }
    var fullName by remember { mutableStateOf("") }
    var about by remember { mutableStateOf("") }
    var links by remember { mutableStateOf("") }
    // Holds the string returned by encodePhoto; null means no image was picked or the last one
    // could not be encoded.
    var photo by remember { mutableStateOf<String?>(null) }
    // Shared by the photo encode and the submit call, so only one of them can be started at a time
    // from this screen.
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }

    // GetContent passes null when the user backs out of the picker, and then nothing changes. A
    // failed encode sets photo back to null, which also drops any photo that was picked earlier.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch {
            busy = true
            photo = VerificationStore.encodePhoto(context, uri)
            if (photo == null) error = "That photo couldn't be used. Try another one."
            busy = false
        }
    }

    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = primaryText, unfocusedTextColor = primaryText,
        cursorColor = greenAccent,
        focusedBorderColor = greenAccent, unfocusedBorderColor = borderColor,
        focusedLabelColor = greenAccent, unfocusedLabelColor = secondaryText
    )

    // Read on every recomposition rather than remembered.
    val badged = Moderation.isVerified(uid)
    // After a rejection a new request can be sent once 30 days have passed.
    val cooledDownUntil = if (mine?.status == "rejected") mine!!.decidedAt + 30L * 24 * 60 * 60 * 1000 else 0L
    // All three conditions must hold. For any status other than rejected, cooledDownUntil is 0, so
    // the time check always passes. The Long literal above matters: 30 days is 2,592,000,000 ms,
    // which is more than Int can hold (2,147,483,647). For example, decidedAt 1,000,000,000,000
    // gives 1,002,592,000,000.
    val canApply = !badged && mine?.status != "pending" && cooledDownUntil <= System.currentTimeMillis()

    Column(modifier = Modifier.fillMaxSize().background(pageBg)) {
        Row(
            modifier = Modifier.fillMaxWidth().background(cardBg).statusBarsPadding().padding(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = primaryText)
            }
            Text("Verification", color = primaryText, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }

        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                .imePadding().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // --- Status card ---
            Column(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
                    .background(cardBg).border(1.dp, borderColor, RoundedCornerShape(20.dp)).padding(18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                VerifiedBadge(uid, size = 46.dp)
                Spacer(Modifier.height(8.dp))
                // The branches are checked in order, so a badged user sees the badge name even if
                // the latest request is still pending or was rejected.
                Text(
                    when {
                        badged -> Moderation.badgeName(uid)
                        mine?.status == "pending" -> "Request sent — the team is checking it"
                        mine?.status == "rejected" -> "Your last request wasn't approved"
                        else -> "Get the verified badge"
                    },
                    color = primaryText, fontSize = 17.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // A rejection with a blank reply falls through to the default blurb. The "ask
                // again" line is added only while the cooldown end is still in the future. Dates
                // use the default locale's date format.
                Text(
                    when {
                        badged -> "The badge is on your profile. Thank you for sharing beneficial knowledge."
                        mine?.status == "pending" ->
                            "Sent ${DateFormat.getDateInstance().format(Date(mine!!.createdAt))}. You'll get a notification when it's decided."
                        mine?.status == "rejected" && mine!!.reply.isNotBlank() ->
                            "Reason: ${mine!!.reply}" +
                                if (cooledDownUntil > System.currentTimeMillis())
                                    "\nYou can ask again after ${DateFormat.getDateInstance().format(Date(cooledDownUntil))}." else ""
                        else -> "For known creators, scholars and organizations, so people know the account is really theirs."
                    },
                    color = secondaryText, fontSize = 13.sp, textAlign = TextAlign.Center,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // --- The application form ---
            if (canApply) {
                Text("Which badge?", color = primaryText, fontWeight = FontWeight.SemiBold)
                // Each entry is destructured into a key and a label. Only the key is stored, and a
                // row counts as selected by comparing it with type, so exactly one row is
                // highlighted once a choice is made.
                VerificationStore.types.forEach { (key, label) ->
                    val selected = type == key
                    Row(
                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(cardBg)
                            .border(1.dp, if (selected) greenAccent else borderColor, RoundedCornerShape(14.dp))
                            .clickable { type = key }.padding(14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.size(20.dp).clip(CircleShape)
                                .border(2.dp, if (selected) greenAccent else borderColor, CircleShape)
                                .background(if (selected) greenAccent else Color.Transparent)
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(label, color = primaryText, fontSize = 14.sp)
                    }
                }

                // take(80) cuts longer input, including pasted text, down to 80 characters rather
                // than rejecting it. The other fields use 1000 and 600.
                OutlinedTextField(
                    value = fullName, onValueChange = { fullName = it.take(80) },
                    modifier = Modifier.fillMaxWidth(), label = { Text("Full name") },
                    singleLine = true, colors = fieldColors
                )
                OutlinedTextField(
                    value = about, onValueChange = { about = it.take(1000) },
                    modifier = Modifier.fillMaxWidth(), label = { Text("About you") },
                    minLines = 3, colors = fieldColors
                )
                // At submit time this text is split with lines(), one entry per line. For example
                // "a\nb" becomes ["a", "b"], blank lines stay as empty strings, and an empty field
                // gives [""].
                OutlinedTextField(
                    value = links, onValueChange = { links = it.take(600) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Links") },
                    minLines = 2, colors = fieldColors
                )

                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(cardBg)
                        .border(1.dp, borderColor, RoundedCornerShape(14.dp))
                        .clickable(enabled = !busy) { picker.launch("image/*") }.padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        if (photo != null) Icons.Filled.CheckCircle else Icons.Filled.PhotoCamera,
                        null, tint = if (photo != null) greenAccent else secondaryText
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(
                            if (photo != null) "Document added" else "Add a photo of an ID or official document",
                            color = primaryText, fontSize = 14.sp
                        )
                        Text(
                            "Only the SolneRix team sees it, and it is deleted once they decide.",
                            color = secondaryText, fontSize = 12.sp
                        )
                    }
                }

                // Shows the latest encode or submit failure. Tapping send clears it, and a later
                // successful photo pick does not.
                error?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp) }

                // The button stays disabled while a request is in flight.
                val canSend = type.isNotEmpty() && fullName.trim().length >= 2 &&
                    about.trim().length >= 10 && photo != null && !busy
                // canSend compares trimmed lengths, so " Al " counts as 2 characters and passes
                // the name check, while "About you" needs at least 10 characters after trimming.
                // Both a type and a photo are also required.
                Box(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                        .background(if (canSend) greenAccent else borderColor)
                        .clickable(enabled = canSend) {
                            // busy is set before the coroutine starts, so the button is disabled
                            // on the next recomposition. Clearing error removes an old message
                            // during the retry.
                            busy = true; error = null
                            scope.launch {
                                val ok = VerificationStore.submit(
                                    username, type, fullName, about, links.lines(), photo
                                )
                                // A successful submit leaves the form filled in. The form is
                                // hidden only when mine later reports a pending status and
                                // canApply becomes false.
                                busy = false
                                if (!ok) error = "Couldn't send. Check your internet and try again."
                            }
                        }
                        .padding(14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner also shows during a photo encode, because the same busy flag is
                    // used for both.
                    if (busy) CircularProgressIndicator(Modifier.size(20.dp), Color.White, strokeWidth = 2.dp)
                    else Text("Send request", color = Color.White, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}
