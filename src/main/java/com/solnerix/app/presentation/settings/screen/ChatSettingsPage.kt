/*
 * Builds the chat settings screen in Compose: a live preview of chat bubbles over the current
 * wallpaper, then grouped rows for display, privacy, chats, notifications, groups and backup, and
 * a bottom sheet for exporting a chat. Switches read and write ChatPrefs and AppTheme directly,
 * and most other rows pass a route key such as "privacy" or "media" to onOpen.
 * ChatSettingsViewModel loads the chat list when the page enters composition, and the export sheet
 * reads that list. Label, Chip and WallTile are the small row and tile pieces, and they are
 * internal so the whole module can use them.
 */
package com.solnerix.app.presentation.settings.screen

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.settings.viewmodel.ChatSettingsViewModel
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel
import com.solnerix.app.util.AppTheme
import com.solnerix.app.util.ChatPrefs
import java.io.File

/**
 * Every section is drawn inside Page, but the export sheet is composed after it, at the top level
 * of this function, so it overlays the whole page instead of scrolling with the sections.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun ChatSettingsPage(vm: SettingsViewModel, onBack: () -> Unit, onOpen: (String) -> Unit,
                     chatVm: ChatSettingsViewModel = hiltViewModel()) {
    val c = colors()
    // Read on every composition, and the same value drives both the dark mode switch and the
    // preview, so the two always agree.
    val dark = AppTheme.isDarkMode.value
    // The Unit key makes this run once each time the page enters composition, not on
    // recomposition, so chats may already be loaded before the export sheet is opened.
    LaunchedEffect(Unit) { chatVm.loadChats() }
    // Held with remember, not rememberSaveable, so an open sheet is closed again if the activity
    // is recreated.
    var showExport by remember { mutableStateOf(false) }
    // Starts empty, which matches neither "text" nor "voice", so no chip is highlighted until one
    // is tapped.
    var newReply by remember { mutableStateOf("") }
    // GetContent hands back null when the user backs out of the picker; that case is ignored, so
    // the current wallpaper stays.
    val wallpaperPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) chatVm.useWallpaperPhoto(uri, WallpaperPickerResult(vm))
    }
    Page("Chats", onBack, vm) {
        ChatPreview(dark)

        Section("Display") {
            // The switch takes its position from AppTheme; ChatSettingsDarkModeListener handles
            // the toggle, and the switch moves only when that state changes.
            ChatActionItem({ Label(ThemeIcons.Moon, "Dark mode", "Easier on the eyes at night") }, trailing = {
                Switch(checked = dark, onCheckedChange = ChatSettingsDarkModeListener, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = c.accent))
            })
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.Image, "Wallpapers", "Use a photo from your gallery") }, trailing = { Chev() }) { wallpaperPicker.launch("image/*") }
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.Stickers, "Chat look & typing", "Bubbles, text size, wallpapers, quick replies") }, trailing = { Chev() }) { onOpen("chat_look") }
        }

        Section("Privacy") {
            // Bound straight to ChatPrefs with no view model in between, so a toggle takes effect
            // at once and recomposes from ChatPrefs.readReceipts.
            ChatActionItem({ Label(ThemeIcons.ReadReceipts, "Read receipts", "Let people know when you've seen a message") }, trailing = {
                Switch(checked = ChatPrefs.readReceipts.value, onCheckedChange = { ChatPrefs.setReadReceipts(it) }, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = c.accent))
            })
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.OnlineDot, "Last seen & online", "Show when you're active") }, trailing = { Chev() }) { onOpen("privacy") }
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.Block, "Blocked contacts", null) }, trailing = { Chev() }) { onOpen("blocked") }
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.Photos, "Photos & media", "Visibility, downloads, storage usage") }, trailing = { Chev() }) { onOpen("media") }
        }

        Section("Chats") {
            Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                Text("New replies by default", color = c.text, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
                Text("Choose what responders can use to reply to people in your community (General)", color = c.sub, fontSize = 12.sp)
                // FlowRow wraps the chips onto a new line when the width runs out, with 8dp
                // between chips.
                FlowRow(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Chip("Text", newReply == "text") { newReply = "text" }
                    Chip("Voice only", newReply == "voice") { newReply = "voice" }
                }
            }
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.Stickers, "Customise stickers", null) })
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.Clear, "Clear chats", null) })
            ChatDivider()
            ChatActionItem({ Label(ThemeIcons.Archive, "Archived chats", null) }, trailing = { Chev() })
        }

        Section("Notifications") {
            ChatActionItem({ Label(ThemeIcons.Notifications, "Chat notifications", null) }, trailing = { Chev() }) { onOpen("notifications") }
        }

        Section("Groups") {
            ChatActionItem({ Label(ThemeIcons.Groups, "Group settings", "Group notifications, shared folders, reported groups") }, trailing = { Chev() }) { onOpen("groups") }
        }

        Section("Chat backup") {
            ChatActionItem({ Label(ThemeIcons.Export, "Export chats", "Save a chat as a .txt file") }, trailing = { Chev() }) { showExport = true }
        }
        Spacer(Modifier.height(30.dp))
    }

    if (showExport) {
        ModalBottomSheet(onDismissRequest = { showExport = false }, containerColor = c.card) {
            // Limits the sheet to three quarters of the available height, so 800dp gives 600dp and
            // the list scrolls inside that space.
            Column(Modifier.fillMaxWidth().fillMaxHeight(0.75f)) {
                Text("Export a chat", modifier = Modifier.padding(horizontal = 20.dp), color = c.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text("Pick a chat to save as a .txt file", modifier = Modifier.padding(horizontal = 20.dp, vertical = 2.dp), color = c.sub, fontSize = 12.sp)
                // Copied into a local val so the when branches can smart-cast it: null means still
                // loading, an empty list shows a message, and anything else becomes a lazy list.
                val chats = chatVm.chats
                when {
                    chats == null -> Box(Modifier.fillMaxWidth().padding(30.dp), Alignment.Center) { CircularProgressIndicator(color = c.accent) }
                    chats.isEmpty() -> Text("No chats yet", modifier = Modifier.padding(24.dp), color = c.sub)
                    else -> LazyColumn(Modifier.fillMaxSize()) {
                        chatListItems(chats, chatVm, vm, c)
                    }
                }
            }
        }
    }
}

// MARK: - Components

/** Chats row look — square rounded icon tile + title + optional subtitle. */
@Composable
internal fun Label(icon: ImageVector, title: String, subtitle: String?) {
    // A 36dp tile around a 20dp icon leaves 8dp on each side, and the tile is tinted with the
    // accent at 12% alpha.
    val c = colors()
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
            .background(c.accent.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center) {
            Icon(icon, null, tint = c.accent, modifier = Modifier.size(20.dp))
        }
        Spacer(Modifier.width(14.dp))
        Column {
            Text(title, color = c.text, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // Rows pass null for the subtitle to get a single-line label with no gap below the
            // title.
            if (subtitle != null) Text(subtitle, color = c.sub, fontSize = 12.sp)
        }
    }
}

/** The live chat-screen snapshot at the top of the settings page. */
@Composable
private fun ChatPreview(dark: Boolean) {
    val c = colors()
    // The two wallpaper colours become the top and bottom stops of the vertical gradient behind
    // the bubbles.
    val (wt, wb) = ChatPrefs.wallpaperColors(dark)
    val (mine, onMine) = ChatPrefs.bubbleColors(dark)
    // Incoming bubble colours are fixed per theme here, while outgoing colours come from
    // ChatPrefs, so only "mine" follows the user's bubble choice.
    val theirs = if (dark) Color(0xFF1C2521) else Color.White
    val onTheirs = Color(if (dark) 0xFFF1F5F3 else 0xFF111827)
    // A plain number turned into sp at each Text, so the preview follows the chosen message size.
    val font = ChatPrefs.messageFontSize()
    val photo = ChatPrefs.wallpaperPhoto.value
    // Padding comes first so the 12dp margin stays unpainted, and the clip comes before the
    // background so the gradient gets rounded corners; the border is drawn last, on top.
    Box(modifier = Modifier.padding(12.dp).fillMaxWidth().height(170.dp)
        .clip(RoundedCornerShape(18.dp)).background(Brush.verticalGradient(listOf(wt, wb)))
        .border(1.dp, c.line, RoundedCornerShape(18.dp))) {
        // The photo is drawn only when the mode is "photo" and a path is stored. ContentScale.Crop
        // fills the box, hiding the gradient below it.
        if (ChatPrefs.wallpaper.value == "photo" && photo != null) {
            AsyncImage(File(photo), null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
        // Composed after the image, so the bubbles draw on top of the photo.
        Column(modifier = Modifier.fillMaxSize().padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The corners run top-start, top-end, bottom-end, bottom-start, so the sharp 4dp
            // top-start corner gives the incoming bubble its tail on the left.
            Text("Assalamu Alaikum! How are you?",
                modifier = Modifier.clip(RoundedCornerShape(4.dp, 16.dp, 16.dp, 16.dp))
                    .background(theirs).padding(horizontal = 12.dp, vertical = 8.dp),
                color = onTheirs, fontSize = font.sp)
            // Aligned to the end, with the sharp corner at top-end, to mirror the incoming bubble.
            Text("Wa Alaikum Assalam, Alhamdulillah 🤲",
                modifier = Modifier.align(Alignment.End)
                    .clip(RoundedCornerShape(16.dp, 4.dp, 16.dp, 16.dp))
                    .background(mine).padding(horizontal = 12.dp, vertical = 8.dp),
                color = onMine, fontSize = font.sp)
        }
    }
}

/**
 * The clip comes before clickable so the ripple stays rounded, and the padding comes after it so
 * the whole padded chip reacts to a tap. A chip that is on gets the accent colour with white text.
 */
@Composable
internal fun Chip(label: String, on: Boolean, onClick: () -> Unit) {
    val c = colors()
    Text(label, modifier = Modifier.clip(RoundedCornerShape(18.dp))
        .background(if (on) c.accent else c.soft).clickable(onClick = onClick)
        .padding(horizontal = 14.dp, vertical = 8.dp),
        color = if (on) Color.White else c.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * The caller's fill modifier is chained after the clip, so any colour or image fill is cut to the
 * 12dp corners. A chosen tile gets a 3dp accent border instead of 1dp.
 */
@Composable
internal fun WallTile(label: String, chosen: Boolean, fill: Modifier, onClick: () -> Unit) {
    val c = colors()
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.clickable(onClick = onClick)) {
        Box(modifier = Modifier.size(width = 58.dp, height = 84.dp)
            .clip(RoundedCornerShape(12.dp)).then(fill)
            .border(if (chosen) 3.dp else 1.dp, if (chosen) c.accent else c.line, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center) {
            // A tile labelled "Gallery" always shows the add-photo icon, even when chosen. Any
            // other tile shows a check only when chosen and otherwise shows no icon.
            when {
                label == "Gallery" -> Icon(Icons.Filled.AddPhotoAlternate, null, tint = c.accent)
                chosen -> Icon(Icons.Filled.CheckCircle, null, tint = c.accent)
            }
        }
        Spacer(Modifier.height(4.dp))
        // The caption follows the chosen state too, switching from the sub colour to the accent.
        Text(label, color = if (chosen) c.accent else c.sub, fontSize = 11.sp)
    }
}
