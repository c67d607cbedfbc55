/*
 * Compose screens for the AI feature's chat history, smart search and settings, each reading from
 * an AiHomeViewModel obtained through hiltViewModel and wrapped in SalahTheme so they all draw
 * with LocalSalahPalette colours. Screens read the model's lists and setting map during
 * composition, filter them locally against the query and the selected tab, and send every change
 * back through model calls such as rename, delete, togglePin, updateSetting or clearHistory.
 * Navigation goes out through the onOpen callback with AiRoutes strings. dayGroup and shortTime
 * bucket and label conversations by their update time, and SearchField, EmptyNote and ChoiceRow
 * are shared building blocks used by several screens.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.SdStorage
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.ai.AiConversation
import com.solnerix.app.data.ai.parseAnswer
import com.solnerix.app.data.ai.retrieveKnowledge
import com.solnerix.app.i18n.Lang
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.LocalSalahPalette
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.SalahTheme
import com.solnerix.app.presentation.salah.component.SalahToast
import com.solnerix.app.presentation.salah.component.SalahTopBar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// ─── History & search ─────────────────────────────────────────────────────────

/** Today / Yesterday / Previous 7 days / Earlier, by update time. */
fun dayGroup(millis: Long): String {
    // Local midnight of the current day, built by zeroing hour, minute, second and millisecond on
    // a fresh Calendar, serves as the reference point for every bucket below.
    val now = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }
    val today = now.timeInMillis
    // Branches are checked from newest to oldest, so each timestamp lands in the first bucket
    // whose lower bound it reaches. With midnight T, a time at T minus 3 hours gives "Yesterday"
    // and T minus 3 days gives "Previous 7 days". Anything at or after T, including future times,
    // gives "Today".
    return when {
        millis >= today -> "Today"
        // Fixed 24-hour steps are counted back from midnight, so "Yesterday" covers exactly the
        // 86,400,000 ms before today's start.
        millis >= today - 86_400_000L -> "Yesterday"
        millis >= today - 7 * 86_400_000L -> "Previous 7 days"
        else -> "Earlier"
    }
}

/**
 * Today's items show a clock time such as "3:45 PM" and all older items a day and month such as "7
 * Mar", both in the device locale. The choice depends on dayGroup returning exactly "Today", and a
 * new formatter is built on every call.
 */
fun shortTime(millis: Long): String =
    SimpleDateFormat(if (dayGroup(millis) == "Today") "h:mm a" else "d MMM", Locale.getDefault()).format(Date(millis))

/** Tabbed chats/saved/archived, search, row actions. */
@Composable
fun AiHistoryScreen(
    onBack: () -> Unit,
    onOpen: (String) -> Unit,
    model: AiHomeViewModel = hiltViewModel(),
) {
    // Keyed on Unit, so refresh runs once when the screen enters composition and not again on
    // recomposition.
    androidx.compose.runtime.LaunchedEffect(Unit) { model.refresh() }
    val ctx = LocalContext.current
    // The tab index and query are saved with rememberSaveable and survive configuration changes.
    // The rename and delete targets below use plain remember, so an open dialog is lost when the
    // screen is recreated.
    var tab by rememberSaveable { mutableStateOf(0) } // 0 chats · 1 saved · 2 archived
    var query by rememberSaveable { mutableStateOf("") }
    // A non-null value opens the matching dialog further down, and setting it back to null closes
    // it.
    var renaming by remember { mutableStateOf<AiConversation?>(null) }
    var deleting by remember { mutableStateOf<AiConversation?>(null) }

    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
        Column(Modifier.fillMaxSize()) {
            // The subtitle counts all conversations, whatever their status, plus all saved
            // answers. It is not limited to the active tab or the query.
            SalahTopBar("History", "${model.conversations.size} conversations · ${model.saved.size} saved", onBack) {
                Row {
                    IconButton(onClick = { onOpen(AiRoutes.SEARCH) }) {
                        Icon(Icons.Filled.Search, contentDescription = "Search")
                    }
                    IconButton(onClick = { onOpen(AiRoutes.SETTINGS) }) { Text("⚙", fontSize = 18.sp) }
                }
            }
            // Search box
            SearchField(query, "Search conversations…", Modifier.padding(horizontal = 16.dp)) { query = it }
            // Tabs
            Row(Modifier.padding(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The position in this list is the tab index: 0 Chats, 1 Saved, 2 Archived.
                // Reordering the labels would change which branch below each tab selects.
                listOf("Chats", "Saved", "Archived").forEachIndexed { i, t ->
                    val on = tab == i
                    Text(
                        t,
                        modifier = Modifier
                            .clip(RoundedCornerShape(18.dp))
                            .background(if (on) p.green else p.card)
                            .border(1.dp, if (on) p.green else p.border, RoundedCornerShape(18.dp))
                            .clickable { tab = i }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        color = if (on) Color.White else p.text,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // The query is trimmed and lowercased once, and every comparison below lowercases the
            // other side, which makes the matching case-insensitive. A query made only of spaces
            // counts as empty.
            val q = query.trim().lowercase()
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp)) {
                // The Saved tab matches the query against either the answer or the question text.
                // An empty query keeps every saved item.
                if (tab == 1) {
                    // saved.filter(text/question contains q)
                    val list = model.saved.filter { q.isEmpty() || it.answer.lowercase().contains(q) || it.question.lowercase().contains(q) }
                    // The empty note appears both when nothing is saved and when nothing matches
                    // the query.
                    if (list.isEmpty()) item { EmptyNote("🔖", "No saved answers", "Save an answer from chat to keep it for later.") }
                    else items(list, key = { it.id }) { s ->
                        SavedRow(s, onOpen = { AiActions.copy(ctx, s.answer, "Copied") }, onUnsave = { model.removeSaved(s) })
                    }
                } else {
                    // Only conversations whose status is exactly "active" or "archived" can
                    // appear. Any other status value shows under neither tab.
                    val want = if (tab == 2) "archived" else "active"
                    var filtered = model.conversations.filter { it.status == want }
                    // A conversation matches when its title or the plain body of any of its
                    // messages contains the query. Every message is parsed on each recomposition
                    // while a query is set.
                    if (q.isNotEmpty()) filtered = filtered.filter { c ->
                        c.title.lowercase().contains(q) || c.messages.any { plainAnswer(parseAnswer(it.text).body).lowercase().contains(q) }
                    }
                    // Tabs 0 and 2 share this branch, so the note text is chosen by the status
                    // string rather than by the tab.
                    if (filtered.isEmpty()) item {
                        if (want == "active") EmptyNote("💬", "No conversations yet.", "Start a new chat to see it here.")
                        else EmptyNote(if (tab == 2) "🗂" else "💬", "No archived chats yet.", "")
                    } else {
                        // Buckets are emitted in this fixed newest-first order. The strings must
                        // match dayGroup's return values exactly, or a conversation would fall
                        // into no bucket and disappear. Inside a bucket, the model's own order is
                        // kept.
                        val groups = listOf("Today", "Yesterday", "Previous 7 days", "Earlier")
                        groups.forEach { g ->
                            val inGroup = filtered.filter { dayGroup(it.updated) == g }
                            if (inGroup.isNotEmpty()) {
                                item {
                                    Text(g, color = p.subtext, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 8.dp, top = 10.dp, bottom = 4.dp))
                                }
                                // Conversation ids are used as lazy-list keys, so ids must be
                                // unique within the filtered list. Since each conversation lands
                                // in exactly one bucket, it is never emitted twice.
                                items(inGroup, key = { it.id }) { c ->
                                    ConversationRow(
                                        c,
                                        onOpen = { onOpen(AiRoutes.chat(c.id)) },
                                        onRename = { renaming = c },
                                        onPin = { model.togglePin(c) },
                                        onArchive = { model.toggleArchive(c) },
                                        onExport = {
                                            AiActions.copy(ctx, model.exportText(c), "Conversation copied as text")
                                        },
                                        onDelete = { deleting = c },
                                    )
                                }
                            }
                        }
                        // The count shows only while a query is set and gives the total across all
                        // buckets, e.g. "1 result" or "3 results".
                        if (q.isNotEmpty()) item { Text("${filtered.size} result${if (filtered.size == 1) "" else "s"}", color = p.subtext, fontSize = 11.sp, modifier = Modifier.padding(top = 8.dp)) }
                    }
                }
            }
        }
            // The toast is placed in the outer Box after the Column, so it draws on top of the
            // list at the bottom centre.
            SalahToast(model.toast, Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp))
        }

        // Rename dialog
        renaming?.let { conv ->
            var title by remember(conv.id) { mutableStateOf(conv.title) }
            // The draft title is remembered per conversation id, so opening rename for another
            // chat starts from that chat's title. Save passes the draft unchanged to model.rename,
            // whether or not it is empty, then closes the dialog.
            AlertDialog(
                onDismissRequest = { renaming = null },
                confirmButton = { Text("Save", color = p.green, fontWeight = FontWeight.Bold, modifier = Modifier.clickable { model.rename(conv, title); renaming = null }) },
                dismissButton = { Text("Cancel", color = p.subtext, modifier = Modifier.clickable { renaming = null }) },
                title = { Text("Rename chat", color = p.text, fontWeight = FontWeight.Bold) },
                text = { OutlinedTextField(title, { title = it }, singleLine = true, modifier = Modifier.fillMaxWidth()) },
                containerColor = p.card,
            )
        }
        // Delete confirm
        deleting?.let { conv ->
            AlertDialog(
                onDismissRequest = { deleting = null },
                confirmButton = { Text("Delete", fontWeight = FontWeight.Bold, modifier = Modifier.clickable { model.delete(conv); deleting = null }) },
                dismissButton = { Text("Cancel", color = p.subtext, modifier = Modifier.clickable { deleting = null }) },
                title = { Text("Delete this conversation?", color = p.text, fontWeight = FontWeight.Bold) },
                text = { Text("“${conv.title}” will be permanently deleted. Saved answers are kept.", color = p.subtext, fontSize = 14.sp) },
                containerColor = p.card,
            )
        }
    }
}

/**
 * One list row for a conversation: a mode avatar, the title, a one-line preview and the update
 * time, plus an overflow menu. The menu only closes itself and calls the matching callback. Every
 * change to data is left to the caller.
 */
@Composable
internal fun ConversationRow(
    c: AiConversation,
    onOpen: () -> Unit,
    onRename: () -> Unit,
    onPin: () -> Unit,
    onArchive: () -> Unit,
    onExport: () -> Unit,
    onDelete: () -> Unit,
) {
    val p = LocalSalahPalette.current
    // The menu's open state is kept per row and is lost when the row scrolls out of composition.
    var menu by remember { mutableStateOf(false) }
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(p.card)
            .border(1.dp, p.border, RoundedCornerShape(16.dp))
            .clickable { onOpen() }
            .padding(start = 12.dp, top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar circle takes the mode's colour at 14% alpha behind the mode emoji.
        Box(
            Modifier.size(40.dp).clip(CircleShape).background(Color(c.mode.color).copy(alpha = 0.14f)),
            contentAlignment = Alignment.Center,
        ) { Text(c.mode.emoji, fontSize = 18.sp) }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(c.title, color = p.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            val last = c.messages.lastOrNull()
            // The preview uses only the last message, passed through parseAnswer and plainAnswer.
            // With no messages the result is the empty string.
            val preview = last?.let { plainAnswer(parseAnswer(it.text).body) }.orEmpty()
            // A blank preview, whether from no messages or a body with no text, falls back to the
            // mode label, so the second line is never empty.
            Text(preview.ifBlank { c.mode.label }, color = p.subtext, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Column(horizontalAlignment = Alignment.End) {
            // Passes through shortTime, so today's chats show a clock time and older ones a date.
            Text(shortTime(c.updated), color = p.subtext, fontSize = 11.sp, modifier = Modifier.padding(end = 4.dp))
            Box {
                IconButton(onClick = { menu = true }, modifier = Modifier.size(34.dp)) {
                    Icon(Icons.Filled.MoreVert, "More", tint = p.subtext)
                }
                // Each item sets menu to false before calling its callback, so the menu is already
                // closed when a dialog or toast opens.
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    DropdownMenuItem(text = { Text("Rename") }, onClick = { menu = false; onRename() }, leadingIcon = { Icon(Icons.Filled.Edit, null, modifier = Modifier.size(18.dp)) })
                    DropdownMenuItem(text = { Text("Pin / keep") }, onClick = { menu = false; onPin() }, leadingIcon = { Icon(Icons.Filled.Bookmark, null, modifier = Modifier.size(18.dp)) })
                    // The label flips on the same "archived" status string the history screen
                    // filters by, so the action always moves the row to the other tab.
                    DropdownMenuItem(text = { Text(if (c.status == "archived") "Unarchive" else "Archive") }, onClick = { menu = false; onArchive() }, leadingIcon = { Icon(Icons.Filled.SdStorage, null, modifier = Modifier.size(18.dp)) })
                    DropdownMenuItem(text = { Text("Export as text") }, onClick = { menu = false; onExport() }, leadingIcon = { Icon(Icons.Filled.ContentCopy, null, modifier = Modifier.size(18.dp)) })
                    DropdownMenuItem(text = { Text("Delete") }, onClick = { menu = false; onDelete() }, leadingIcon = { Icon(Icons.Filled.Delete, null, modifier = Modifier.size(18.dp)) })
                }
            }
        }
    }
}

/**
 * A centred placeholder of an emoji, a bold title and a subtitle. An empty subtitle still occupies
 * a Text slot.
 */
@Composable
fun EmptyNote(emoji: String, title: String, text: String) {
    val p = LocalSalahPalette.current
    Column(Modifier.fillMaxWidth().padding(vertical = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(emoji, fontSize = 40.sp)
        Spacer(Modifier.height(8.dp))
        Text(title, color = p.text, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(text, color = p.subtext, fontSize = 13.sp)
    }
}

/**
 * A pill-shaped single-line search input. Its state is held by the caller through value and
 * onChange, and it draws its own hint and clear button.
 */
@Composable
fun SearchField(value: String, hint: String, modifier: Modifier = Modifier, focus: Boolean = false, onChange: (String) -> Unit) {
    val p = LocalSalahPalette.current
    // The FocusRequester is remembered so it stays attached to the same field. When focus is true,
    // focus is requested once after the field first composes.
    val fr = remember { FocusRequester() }
    // Focus the field once when asked to; failures (e.g. not yet attached) are ignored
    if (focus) LaunchedEffect(Unit) { runCatching { fr.requestFocus() } }
    Row(
        modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(p.card).border(1.dp, p.border, RoundedCornerShape(24.dp)).padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Search, null, modifier = Modifier.size(20.dp), tint = p.subtext)
        Spacer(Modifier.width(8.dp))
        // The hint Text sits under the BasicTextField in the same Box and shows only while the
        // value is empty. The field has no placeholder of its own.
        Box(Modifier.weight(1f)) {
            if (value.isEmpty()) Text(hint, color = p.subtext, fontSize = 14.sp)
            BasicTextField(
                value = value, onValueChange = onChange, singleLine = true,
                textStyle = TextStyle(color = p.text, fontSize = 15.sp),
                cursorBrush = SolidColor(p.green), modifier = Modifier.fillMaxWidth().focusRequester(fr),
            )
        }
        // Clearing goes through the same onChange callback with an empty string, so the caller's
        // state stays the only source of truth.
        if (value.isNotEmpty()) Icon(Icons.Filled.Close, "Clear", modifier = Modifier.size(18.dp).clickable { onChange("") }, tint = p.subtext)
    }
}

/** Smart search across the Qur'an/Hadith catalog. */
@Composable
fun AiSearchScreen(
    onBack: () -> Unit,
    onOpen: (String) -> Unit,
    model: AiHomeViewModel = hiltViewModel(),
) {
    // The query is the only local state, and results are recomputed from it on every recomposition
    // with no debounce.
    var query by rememberSaveable { mutableStateOf("") }
    SalahTheme {
        val p = LocalSalahPalette.current
        Column(Modifier.fillMaxSize().background(p.background)) {
            SalahTopBar("Smart Search", "Qur'an · Hadith · Duas · Your chats", onBack)
            SearchField(query, "Search e.g. patience, রিজিক, anxiety…", Modifier.padding(horizontal = 16.dp), focus = true) { query = it }

            // Unlike the history screen, this query is trimmed but not lowercased before it goes
            // to retrieveKnowledge and model.search.
            val q = query.trim()
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (q.isEmpty()) item { EmptyNote("🔎", "Search everything", "Quran verses, hadith, duas, your saved answers, and your AI chats.") }
                else {
                    // The catalog lookup runs with 20 as its second argument, inside the
                    // LazyColumn builder, on each recomposition.
                    val matches = retrieveKnowledge(q, 20)
                    // Your chats (and the answers saved in them) follow the library's results.
                    val chats = model.search(q)
                    // The empty note appears only when both sources come back empty. If either has
                    // results, they are listed without it.
                    if (matches.isEmpty() && chats.isEmpty()) item { EmptyNote("🕋", "No matches for “$q”.", "We verify any guidance with trusted references.") }
                    // Chat rows are emitted before catalog rows. The "chat_" key prefix keeps chat
                    // keys apart from catalog keys, which join reference and kind, so the two
                    // groups cannot clash in the same lazy list.
                    items(chats, key = { "chat_" + it.id }) { c ->
                        Row(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(p.card).clickable { onOpen(AiRoutes.chat(c.id)) }.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text("💬  ${c.title}", color = p.text, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                            Text(c.mode.label, color = p.subtext, fontSize = 10.sp, maxLines = 1, modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(p.mint).padding(horizontal = 6.dp, vertical = 2.dp))
                        }
                    }
                    // Each catalog row's click handler comes from ExplainItemAction, given the
                    // matched item and onOpen. Reference plus kind must be unique across the
                    // results, since that string is the list key.
                    items(matches, key = { it.reference + it.kind }) { r ->
                        Column(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(p.card).clickable(onClick = ExplainItemAction(r, onOpen)).padding(12.dp),
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("📖  ${r.reference}", color = p.green, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                Spacer(Modifier.weight(1f))
                                Text(r.kind, color = p.subtext, fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false, modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(p.mint).padding(horizontal = 6.dp, vertical = 2.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

// ─── Settings ─────────────────────────────────────────────────────────────────

/** Language, memory, answer style and clearing conversations. */
@Composable
fun AiSettingsScreen(
    onBack: () -> Unit,
    model: AiHomeViewModel = hiltViewModel(),
) {
    // Settings are read from a map by string key. Each control below supplies its own default when
    // a key is missing or has an unexpected type.
    val s = model.settingValues
    // Clearing always goes through a confirmation dialog. This flag is plain remember, so the
    // dialog closes if the screen is recreated.
    var confirmClear by remember { mutableStateOf(false) }
    SalahTheme {
        val p = LocalSalahPalette.current
        Box(Modifier.fillMaxSize().background(p.background)) {
        Column(Modifier.fillMaxSize()) {
            SalahTopBar("AI Settings", "Language, memory & answer style", onBack)
            Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // Language — reflects the whole app (Lang)
                SalahCard(Modifier.fillMaxWidth(), onClick = { }) {
                    AiSettingsHeader(p.green, Icons.Filled.Translate, "App language", "Language you see in SolneRix")
                    AppLanguageRow()
                }

                // Memory controls and customisation
                SalahCard(Modifier.fillMaxWidth()) {
                    AiSettingsHeader(p.green, Icons.Filled.SdStorage, "Memory controls", "What the AI keeps on this device")
                    // Each toggle receives the raw map value and writes a fixed true or false back
                    // under the same key.
                    MemoryToggle(p.green, "Remember preferences", "Follow-up type, language and answer style", s["memoryEnabled"], on = { model.updateSetting("memoryEnabled", true) }, off = { model.updateSetting("memoryEnabled", false) })
                    MemoryToggle(p.green, "Remember context nudges", "Hints you completed the tasks AI suggested", s["contextEnabled"], on = { model.updateSetting("contextEnabled", true) }, off = { model.updateSetting("contextEnabled", false) })
                    Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text("Chat history retention", color = p.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            Text("How many conversations to keep locally", color = p.subtext, fontSize = 11.sp)
                        }
                    }
                    // The value is read as any Number, so Int, Long or Double all work. A missing
                    // or non-numeric value counts as 500.
                    val retention = (s["historyRetention"] as? Number)?.toInt() ?: 500
                    FlowRowCompat(Modifier.padding(top = 6.dp)) {
                        // A chip is highlighted only on an exact match with the stored count. A
                        // stored 30 would highlight none, and tapping a chip stores it as an Int.
                        listOf("25", "50", "100", "250", "500").forEach { n ->
                            val sel = n.toIntOrNull() == retention
                            Text(n, modifier = Modifier.padding(end = 6.dp, bottom = 6.dp).clip(RoundedCornerShape(16.dp)).background(if (sel) p.green else p.mint).clickable { model.updateSetting("historyRetention", n.toInt()) }.padding(horizontal = 12.dp, vertical = 7.dp), color = if (sel) Color.White else p.text, fontSize = 13.sp)
                        }
                    }

                    AiSettingsHeader(p.green, Icons.Filled.Settings, "Customisation", "Shape how AI responds")
                    Text("Default answer style", color = p.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    // An absent or non-string answerStyle shows as "medium". The stored key, not
                    // the label, goes to updateSetting.
                    ChoiceRow(listOf("short" to "Short", "medium" to "Medium", "detailed" to "Detailed"), (s["answerStyle"] as? String) ?: "medium") { model.updateSetting("answerStyle", it) }
                    Text("Preferred reference style", color = p.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 10.dp))
                    // The keys shown here ("both", "qurAn", "hadith", "none") are the values
                    // written to refStyle, and "both" is the default.
                    ChoiceRow(listOf("both" to "Both", "qurAn" to "Qur'an topic", "hadith" to "Hadith", "none" to "None"), (s["refStyle"] as? String) ?: "both") { model.updateSetting("refStyle", it) }
                    Row(Modifier.padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Auto-suggest action plans", color = p.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                        // The switch is checked unless the value is exactly false, so a missing or
                        // null setting shows as on.
                        Switch(checked = s["autoActionSuggestions"] != false, onCheckedChange = { model.updateSetting("autoActionSuggestions", it) })
                    }
                    Text("The AI drafts habits/duas/notes based on what you ask. Confirm anything to save.", color = p.subtext, fontSize = 11.sp)
                }

                // Clear all conversations
                SalahCard(Modifier.fillMaxWidth()) {
                    // Tapping only opens the confirmation. Nothing is deleted until "Clear all" is
                    // pressed in the dialog below.
                    Row(
                        Modifier.padding(top = 6.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(p.amber.copy(alpha = 0.1f)).clickable { confirmClear = true }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.Delete, null, tint = p.amber, modifier = Modifier.size(20.dp))
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text("Clear all conversations", color = p.amber, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                            Text("Deletes chat history but keeps your saved answers", color = p.subtext, fontSize = 11.sp)
                        }
                    }
                }
            }
        }
            // Drawn after the scrolling Column in the same Box, so the toast overlays the settings
            // at the bottom.
            SalahToast(model.toast, Modifier.align(Alignment.BottomCenter).padding(bottom = 24.dp))
        }

        // Confirming calls model.clearHistory and then closes the dialog. Dismissing or pressing
        // Cancel only resets the flag.
        if (confirmClear) {
            AlertDialog(
                onDismissRequest = { confirmClear = false },
                confirmButton = { Text("Clear all", fontWeight = FontWeight.Bold, modifier = Modifier.clickable { model.clearHistory(); confirmClear = false }) },
                dismissButton = { Text("Cancel", color = p.subtext, modifier = Modifier.clickable { confirmClear = false }) },
                title = { Text("Clear all conversations?", color = p.text, fontWeight = FontWeight.Bold) },
                text = { Text("Every AI chat on this device will be deleted. Saved answers stay.", color = p.subtext, fontSize = 14.sp) },
                containerColor = p.card,
            )
        }
    }
}

/** App language is a global setting that drives every screen, not just the AI.
 *  Shows the current [Lang] language; tapping opens the app's language picker. */
@Composable
fun AppLanguageRow() {
    // Reads Lang.current, which is shared by the whole app, and shows that language's native name.
    // Taps go to OpenLanguageSettings from the profile screens, so nothing is stored by this row.
    val p = LocalSalahPalette.current
    val lang = Lang.current
    Row(
        Modifier.padding(top = 6.dp).fillMaxWidth()
            .clip(RoundedCornerShape(14.dp)).background(p.mint)
            .clickable(onClick = com.solnerix.app.presentation.profile.screen.OpenLanguageSettings)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Filled.Translate, null, modifier = Modifier.size(20.dp), tint = p.green)
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            // This calls the Material3 Text explicitly. The unqualified Text in this file resolves
            // to the imported com.solnerix.app.i18n.Text.
            androidx.compose.material3.Text(lang.native, color = p.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text("App language · changes all of SolneRix", color = p.subtext, fontSize = 12.sp)
        }
        Text("Change", color = p.green, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * A wrapping row of single-choice chips. The chip whose value equals selected is filled green, and
 * if no value matches, none is highlighted. Taps report the value, not the label.
 */
@Composable
fun ChoiceRow(options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    val p = LocalSalahPalette.current
    FlowRowCompat(Modifier.padding(top = 6.dp)) {
        // Options are destructured as value to label pairs. The value is used for both comparison
        // and callback, and the label is display only.
        options.forEach { (value, label) ->
            val sel = value == selected
            Text(label, modifier = Modifier.padding(end = 6.dp, bottom = 6.dp).clip(RoundedCornerShape(16.dp)).background(if (sel) p.green else p.mint).clickable { onSelect(value) }.padding(horizontal = 12.dp, vertical = 7.dp), color = if (sel) Color.White else p.text, fontSize = 13.sp)
        }
    }
}
