/*
 * Compose screens for a support feature: a list of the user's requests with a form to start one,
 * and a conversation screen for a single request. SupportScreen collects SupportStore.mine() and
 * uses a local composing flag to swap the list for the NewRequest form, whose onDone result either
 * opens the created request or returns to the list. SupportTicketScreen collects the ticket and
 * its messages by id, clears the unread flag, scrolls to the newest message and sends replies
 * through SupportStore.send unless the status is "closed". Both screens take their palette from
 * supportColors and share TopBar and statusLabel.
 */
package com.solnerix.app.presentation.support

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.SupportStore
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppTheme
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * Picks one of two fixed palettes by reading AppTheme.isDarkMode.value on each call, so callers
 * get the dark set when that value is true and the light set otherwise; the eight colours are
 * passed by position, so their order must match the SupportColors parameters.
 */
@Composable
private fun supportColors(): SupportColors =
    if (AppTheme.isDarkMode.value) {
        SupportColors(
            Color(0xFF0E1311), Color(0xFF161D1A),
            Color(0xFFF1F5F3), Color(0xFF94A09A),
            Color(0xFF26302B), Color(0xFF2ECC71),
            Color(0xFF1E2824), Color(0xFF1B5E3B)
        )
    } else {
        SupportColors(
            Color(0xFFF4F6F5), Color.White,
            Color(0xFF111827), Color(0xFF6B7280),
            Color(0xFFE3E9E6), Color(0xFF1B7A4D),
            Color.White, Color(0xFFDDF3E6)
        )
    }

/**
 * Maps a status string to a user-facing label and badge tint; any value other than "open",
 * "pending" or "resolved", including "closed" or an unknown one, falls through to the grey
 * "Closed" label, e.g. "pending" gives "Team replied" in blue.
 */
private fun statusLabel(s: String): Pair<String, Color> = when (s) {
    "open" -> "Waiting for the team" to Color(0xFFD97706)
    "pending" -> "Team replied" to Color(0xFF2563EB)
    "resolved" -> "Solved" to Color(0xFF1B8A55)
    else -> "Closed" to Color(0xFF6B7280)
}

/**
 * A zero or negative timestamp yields an empty string so unset times render blank; otherwise it
 * formats epoch milliseconds with a medium date and short time in the default locale and time
 * zone.
 */
private fun whenText(ms: Long): String =
    if (ms <= 0L) "" else DateFormat
        .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        .format(Date(ms))

@Composable
private fun TopBar(title: String, colors: SupportColors, onBack: () -> Unit) {
    // statusBarsPadding sits after background so the card colour extends under the status bar
    // while the content stays below it.
    Row(
        Modifier
            .fillMaxWidth()
            .background(colors.card)
            .statusBarsPadding()
            .padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = colors.text)
        }
        // The weight lets the title take the remaining width and ellipsize on one line instead of
        // pushing the back button off screen.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = colors.text,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun SupportScreen(
    username: String,
    name: String,
    onBack: () -> Unit,
    onOpen: (String) -> Unit
) {
    // Palette is read once per composition and passed down to every child instead of being looked
    // up again.
    val colors = supportColors()
    // remember keeps the same flow across recompositions so collection is not restarted; the null
    // initial value lets the list tell "still loading" apart from "loaded but empty".
    val tickets = remember { SupportStore.mine() }.collectAsState(initial = null)
    // Plain remember, so the form state is lost if this composable leaves composition.
    val composing = remember { mutableStateOf(false) }

    val title = if (composing.value) "New request" else "Help & support"
    Column(Modifier.fillMaxSize().background(colors.bg)) {
        // Back first closes the form when it is open and only leaves the screen from the list
        // view.
        TopBar(title, colors) { if (composing.value) composing.value = false else onBack() }

        if (composing.value) {
            // The form is closed whatever the result; only a non-null id opens the new request, so
            // a null id simply returns to the list.
            NewRequest(colors, username, name) { id ->
                composing.value = false
                if (id != null) onOpen(id)
            }
        } else {
            LazyColumn(
                Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                item {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(colors.accent)
                            .clickable { composing.value = true }
                            .padding(14.dp),
                        contentAlignment = Alignment.Center
                    ) { Text("New request", color = Color.White, fontWeight = FontWeight.SemiBold) }
                }

                // Read inside the list builder, so each new emission from the store rebuilds the
                // items below.
                val list = tickets.value
                if (list == null) {
                    item {
                        Box(Modifier.fillMaxWidth().padding(24.dp), Alignment.Center) {
                            CircularProgressIndicator(Modifier.size(22.dp), colors.accent, 2.dp)
                        }
                    }
                } else if (list.isEmpty()) {
                    item {
                        Column(
                            Modifier.fillMaxWidth().padding(top = 30.dp, bottom = 10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                "No requests yet. Send ours a message and we'll get back to you as soon as we can.",
                                color = colors.sub, fontSize = 13.sp,
                                textAlign = TextAlign.Center, lineHeight = 20.sp
                            )
                        }
                    }
                } else {
                    item {
                        Text(
                            "Your requests",
                            color = colors.sub, fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(start = 4.dp, bottom = 2.dp)
                        )
                    }
                    // Items are keyed by ticket id so row state follows the ticket when the list
                    // reorders; ids must be unique, since LazyColumn rejects duplicate keys.
                    items(list, key = { it.id }) { ticket ->
                        val (label, tint) = statusLabel(ticket.status)
                        DCCard(colors.card, colors.line, onClick = { onOpen(ticket.id) }) {
                            Column(Modifier.padding(14.dp)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // A category key missing from SupportStore.categories shows as
                                    // "General".
                                    Text(
                                        SupportStore.categories[ticket.category] ?: "General",
                                        modifier = Modifier.weight(1f),
                                        color = colors.sub, fontSize = 11.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                    // The dot and its spacer appear only for unread tickets, so
                                    // read rows keep the badge flush to the edge.
                                    if (ticket.unread) {
                                        Box(
                                            Modifier.size(8.dp).clip(CircleShape).background(colors.accent)
                                        )
                                        Spacer(Modifier.width(8.dp))
                                    }
                                    // The badge reuses the status tint at 12% opacity for its
                                    // background so label and pill always match.
                                    Row(
                                        Modifier.clip(RoundedCornerShape(10.dp)).background(tint.copy(alpha = 0.12f))
                                            .padding(horizontal = 8.dp, vertical = 3.dp)
                                    ) { Text(label, color = tint, fontSize = 10.sp, fontWeight = FontWeight.SemiBold) }
                                }
                                Spacer(Modifier.height(4.dp))
                                Text(ticket.subject, color = colors.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Spacer(Modifier.height(2.dp))
                                Text(ticket.lastText, color = colors.sub, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * FlowRow needs the ExperimentalLayoutApi opt-in; it wraps the category chips onto extra lines
 * when they do not fit.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NewRequest(
    colors: SupportColors,
    username: String,
    name: String,
    onDone: (String?) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // An empty string means no category is picked yet, which keeps canSend false.
    val category = remember { mutableStateOf("") }
    val subject = remember { mutableStateOf("") }
    val text = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }

    val field = OutlinedTextFieldDefaults.colors(
        focusedTextColor = colors.text, unfocusedTextColor = colors.text,
        focusedBorderColor = colors.accent, unfocusedBorderColor = colors.line,
        cursorColor = colors.accent,
        focusedLabelColor = colors.accent, unfocusedLabelColor = colors.sub
    )

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).imePadding().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("What is it about?", color = colors.text, fontWeight = FontWeight.SemiBold)
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each entry of the categories map becomes a chip; a chip counts as selected when its
            // key equals the chosen one, and tapping another chip replaces it, so at most one is
            // ever chosen.
            SupportStore.categories.forEach { (key, label) ->
                val on = category.value == key
                Text(
                    label,
                    color = if (on) Color.White else colors.text,
                    fontSize = 13.sp,
                    modifier = Modifier
                        .clip(RoundedCornerShape(50))
                        .background(if (on) colors.accent else colors.card)
                        .border(1.dp, if (on) colors.accent else colors.line, RoundedCornerShape(50))
                        .clickable { category.value = key }
                        .padding(horizontal = 14.dp, vertical = 8.dp)
                )
            }
        }
        OutlinedTextField(
            value = subject.value,
            onValueChange = { subject.value = it.take(120) },
            label = { Text("Subject", color = colors.sub) },
            singleLine = true, modifier = Modifier.fillMaxWidth(), colors = field
        )
        OutlinedTextField(
            value = text.value,
            onValueChange = { text.value = it.take(2000) },
            label = { Text("Tell us more", color = colors.sub) },
            modifier = Modifier.fillMaxWidth(), minLines = 5, colors = field
        )
        // The counter shows the length after truncation, so it never goes above 2000.
        Text("Please don't share passwords or codes. ${text.value.length}/2000", color = colors.sub, fontSize = 12.sp)

        error.value?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp) }

        // The subject is checked after trimming, e.g. "  Hi " trims to "Hi", two characters, and
        // keeps Send disabled while "Hey" passes; the sending check stops a second tap from
        // creating a duplicate request.
        val canSend = category.value.isNotEmpty() && subject.value.trim().length >= 3 && text.value.isNotBlank() && !sending.value
        Box(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(if (canSend) colors.accent else colors.line)
                .clickable(enabled = canSend) {
                    // Set before launching so the button disables and shows the spinner on this
                    // tap, before the coroutine runs.
                    sending.value = true
                    error.value = null
                    scope.launch {
                        // The subject and text are passed untrimmed here; a null id is treated as
                        // a failed create.
                        val id = SupportStore.create(username, name, category.value, subject.value, text.value, appVersion(context))
                        if (id != null) {
                            // The sync and staff notification run only after a successful create,
                            // with "Someone" standing in for a blank name and the trimmed subject
                            // as the summary.
                            MonetizationBackend.syncSupport(context)
                            MonetizationBackend.notifySupportStaff(
                                context,
                                if (name.isBlank()) "Someone" else name,
                                subject.value.trim()
                            )
                            // sending is left true because onDone closes the form and this
                            // composable leaves composition.
                            onDone(id)
                        } else {
                            // On failure the error shows and sending is cleared so the user can
                            // tap Send again with the same input.
                            error.value = "Couldn't send. Try again."
                            sending.value = false
                        }
                    }
                }
                .padding(14.dp),
            contentAlignment = Alignment.Center
        ) {
            if (sending.value) {
                CircularProgressIndicator(Modifier.size(20.dp), Color.White, 2.dp)
            } else {
                Text("Send", color = Color.White, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

@Composable
fun SupportTicketScreen(id: String, onBack: () -> Unit) {
    // Palette is shared with SupportScreen so both screens switch theme together.
    val colors = supportColors()
    // Keyed on id so switching to another request creates new flows; messages start as an empty
    // list while the ticket starts as null.
    val ticket = remember(id) { SupportStore.ticket(id) }.collectAsState(initial = null)
    val messages = remember(id) { SupportStore.messages(id) }.collectAsState(initial = emptyList())
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val draft = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    val sendError = remember { mutableStateOf(false) }

    // Reading the ticket clears its unread flag.
    LaunchedEffect(ticket.value?.unread) {
        // The effect is keyed on the flag itself, so it reruns whenever the flag changes; if the
        // store sets it back to true while the screen is open, it is cleared again at once.
        if (ticket.value?.unread == true) SupportStore.markRead(id)
    }
    LaunchedEffect(messages.value.size) {
        // The header occupies index 0, so messages sit at indexes 1 to size and index size is the
        // newest one, e.g. three messages scroll to index 3; it reruns only when the count
        // changes.
        if (messages.value.isNotEmpty()) listState.animateScrollToItem(messages.value.size)
    }

    Column(Modifier.fillMaxSize().background(colors.bg).imePadding()) {
        // "Support" is shown as the title until the ticket has loaded.
        TopBar(ticket.value?.subject ?: "Support", colors, onBack)

        LazyColumn(
            Modifier.weight(1f),
            state = listState,
            contentPadding = PaddingValues(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                // The header item always exists but stays empty until the ticket loads, which
                // keeps message indexes offset by one for the scroll above.
                val t = ticket.value
                if (t != null) {
                    val (label, tint) = statusLabel(t.status)
                    Column(
                        Modifier.fillMaxWidth().padding(bottom = 6.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Row(
                            Modifier.clip(RoundedCornerShape(10.dp)).background(tint.copy(alpha = 0.12f))
                                .padding(horizontal = 10.dp, vertical = 4.dp)
                        ) { Text("${SupportStore.categories[t.category] ?: "General"} · $label", color = tint, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) }
                        Spacer(Modifier.height(4.dp))
                        Text(whenText(t.createdAt), color = colors.sub, fontSize = 10.sp)
                    }
                }
            }
            // Messages are keyed by id, so ids must be unique within a ticket.
            items(messages.value, key = { it.id }) { message ->
                val mine = !message.fromTeam
                Box(Modifier.fillMaxWidth(), contentAlignment = if (mine) Alignment.CenterEnd else Alignment.CenterStart) {
                    // Bubbles are capped at 82% of the row width so the side they sit on stays
                    // visible.
                    Column(horizontalAlignment = if (mine) Alignment.End else Alignment.Start, modifier = Modifier.fillMaxWidth(0.82f)) {
                        Text(
                            when {
                                mine -> "You"
                                else -> "Team"
                            },
                            color = colors.sub, fontSize = 10.sp, fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(horizontal = 4.dp)
                        )
                        Text(
                            message.text,
                            color = colors.text,
                            fontSize = 14.sp,
                            lineHeight = 19.sp,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(if (mine) colors.mine else colors.card)
                                .border(1.dp, colors.line, RoundedCornerShape(14.dp))
                                .padding(horizontal = 12.dp, vertical = 9.dp)
                        )
                        // Messages without a positive timestamp show an empty time line.
                        Text(whenText(message.at), color = colors.sub, fontSize = 10.sp, modifier = Modifier.padding(horizontal = 4.dp))
                    }
                }
            }
        }

        val t = ticket.value
        // Only a "closed" status hides the reply bar; while the ticket is still loading (null) or
        // "resolved", the user can still reply.
        if (t?.status == "closed") {
            Text(
                "This request is closed. Start a new one if you still need help.",
                color = colors.sub, fontSize = 13.sp, textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colors.card)
                    .navigationBarsPadding()
                    .padding(16.dp)
            )
        } else {
            // The error line stays until the next send attempt clears it.
            if (sendError.value) {
                Text("Couldn't send. Try again.", color = Color(0xFFDC2626), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp))
            }
            Row(
                Modifier.fillMaxWidth().background(colors.card).navigationBarsPadding().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                OutlinedTextField(
                    value = draft.value,
                    onValueChange = { draft.value = it.take(2000) },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Reply to the team", color = colors.sub) },
                    maxLines = 5,
                    shape = RoundedCornerShape(22.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = colors.text, unfocusedTextColor = colors.text,
                        focusedBorderColor = colors.accent, unfocusedBorderColor = colors.line,
                        cursorColor = colors.accent
                    )
                )
                Spacer(Modifier.width(6.dp))
                // Whitespace-only drafts and taps while a send is running are both blocked.
                val canSend = draft.value.isNotBlank() && !sending.value
                Box(
                    Modifier
                        .size(46.dp)
                        .clip(CircleShape)
                        .background(if (canSend) colors.accent else colors.line)
                        .clickable(enabled = canSend) {
                            // The draft is captured before launching so the text sent is what was
                            // in the box at the moment of the tap.
                            val body = draft.value
                            sending.value = true
                            sendError.value = false
                            scope.launch {
                                // send reports success as a boolean; only on true is the draft
                                // cleared and the ticket marked read again, since the user has now
                                // seen the latest state.
                                val ok = SupportStore.send(id, body)
                                if (ok) {
                                    draft.value = ""
                                    SupportStore.markRead(id)
                                } else sendError.value = true
                                // Runs on both outcomes so the button always re-enables after a
                                // send attempt finishes.
                                sending.value = false
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // The spinner replaces the icon while a send is running, matching the disabled
                    // state from canSend.
                    if (sending.value) {
                        CircularProgressIndicator(Modifier.size(18.dp), Color.White, 2.dp)
                    } else {
                        Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = Color.White, modifier = Modifier.size(20.dp))
                    }
                }
            }
        }
    }
}
