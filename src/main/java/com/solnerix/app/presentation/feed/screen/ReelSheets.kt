/*
 * Provides the sheets and dialog opened from a reel's menus: a menu for other people's reels with
 * a report flow, an owner menu, an edit sheet and a delete confirmation. Every menu row is a
 * SheetAction, and most rows dismiss the sheet as part of their action. The edit sheet keeps its
 * own copies of the reel's fields and sends them to ReelOwnerViewModel.save. On success it hands
 * an updated copy of the reel back to its caller.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.cleanHandle

@Composable
private fun SheetAction(icon: ImageVector, label: String, color: Color = Color.Unspecified, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An unspecified color tints the icon with deenGreen, while the label is passed the color
        // unchanged.
        Icon(icon, null, tint = if (color == Color.Unspecified) deenGreen else color)
        Spacer(Modifier.width(14.dp))
        Text(label, fontSize = 15.sp, color = color)
    }
}

/** The "more" menu of someone else's reel: not interested, hide creator, report, download, leave a collaboration. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReelMoreSheet(
    reel: ReelItem,
    isOwn: Boolean,
    onDismiss: () -> Unit,
    onNotInterested: () -> Unit,
    onNotFromCreator: () -> Unit,
    onReportSubmit: (String) -> Unit,
    onDownload: (() -> Unit)? = null,
    onLeaveCollab: (() -> Unit)? = null,
) {
    // reporting swaps the menu for the list of reasons inside the same sheet. It starts over
    // whenever the sheet enters composition again.
    var reporting by remember { mutableStateOf(false) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(bottom = 24.dp)) {
            if (!reporting) {
                // Not interested, hiding the creator and Report appear only when isOwn is false.
                // Download and Leave collaboration depend only on whether their callbacks are
                // given.
                if (!isOwn) {
                    // Each action runs before onDismiss, so the caller handles the choice before
                    // the sheet closes.
                    SheetAction(Icons.Filled.VisibilityOff, "Not interested") { onNotInterested(); onDismiss() }
                    SheetAction(Icons.Filled.PersonOff, "Don't show reels from @${reel.ownerUsername.cleanHandle()}") { onNotFromCreator(); onDismiss() }
                }
                onDownload?.let { d -> SheetAction(Icons.Filled.Download, "Download") { d(); onDismiss() } }
                onLeaveCollab?.let { l -> SheetAction(Icons.Filled.Block, "Leave collaboration") { l(); onDismiss() } }
                // Report does not dismiss the sheet; it switches to the reason list.
                if (!isOwn) SheetAction(Icons.Filled.Flag, "Report", Color(0xFFE0435D)) { reporting = true }
            } else {
                Text("Why are you reporting this reel?", fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp))
                // onReportSubmit receives the English label itself as the reason.
                listOf("Spam", "Nudity or sexual content", "Hate or harassment", "Violence", "False information", "Disrespect of religion", "Other").forEach { reason ->
                    Text(reason, fontSize = 15.sp, modifier = Modifier.fillMaxWidth().clickable { onReportSubmit(reason); onDismiss() }.padding(horizontal = 20.dp, vertical = 12.dp))
                }
            }
        }
    }
}

/** The "more" menu of my own reel: edit, delete, download. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OwnerReelMenuSheet(
    reel: ReelItem,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onShareExternal: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.padding(bottom = 24.dp)) {
            // Every owner row dismisses first and then acts.
            SheetAction(Icons.Filled.Edit, "Edit reel") { onDismiss(); onEdit() }
            // Insights and Boost navigate by route with the reel id through a controller that may
            // be null. If it is null, only the dismiss happens.
            SheetAction(Icons.Filled.Share, "Insights") { onDismiss(); com.solnerix.app.util.AppNavigator.controller?.navigate("reel_insights/${reel.id}") }
            SheetAction(Icons.Filled.AddCircle, "Boost") { onDismiss(); com.solnerix.app.util.AppNavigator.controller?.navigate("reel_boost/${reel.id}") }
            // Download calls onShareExternal.
            SheetAction(Icons.Filled.Download, "Download") { onDismiss(); onShareExternal() }
            SheetAction(Icons.Filled.Delete, "Delete", Color(0xFFE0435D)) { onDismiss(); onDelete() }
        }
    }
}

/** Edits my reel's caption, audience and switches; saved through the owner view model. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditReelSheet(
    reel: ReelItem,
    onDismiss: () -> Unit,
    onSaved: (ReelItem) -> Unit,
    vm: ReelOwnerViewModel,
) {
    // Each field is copied from reel only on first composition, because remember has no key. Later
    // changes to reel do not reach an open sheet.
    var caption by remember { mutableStateOf(reel.caption) }
    var visibility by remember { mutableStateOf(reel.visibility) }
    var hideLikes by remember { mutableStateOf(reel.hideLikes) }
    var hideShares by remember { mutableStateOf(reel.hideShares) }
    var commentsOff by remember { mutableStateOf(reel.commentsOff) }
    var allowDownload by remember { mutableStateOf(reel.allowDownload) }
    var saving by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 20.dp).padding(bottom = 24.dp)) {
            Text("Edit reel", fontWeight = FontWeight.Bold, fontSize = 17.sp)
            Spacer(Modifier.height(10.dp))
            // take(2200) caps the caption on every edit, so pasting longer text keeps only its
            // first 2,200 characters.
            OutlinedTextField(caption, { caption = it.take(2200) }, label = { Text("Caption") }, modifier = Modifier.fillMaxWidth(), minLines = 2)
            Spacer(Modifier.height(10.dp))
            Text("Who can see it", fontWeight = FontWeight.SemiBold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The keys are the stored visibility values and the labels are what the user sees.
                // Only the chip matching visibility is on.
                listOf("public" to "Everyone", "friends" to "Friends", "private" to "Only me").forEach { (key, label) ->
                    val on = visibility == key
                    Text(
                        label, color = if (on) Color.White else deenGreen, fontSize = 13.sp,
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(if (on) deenGreen else Color(0xFFEAF3EE))
                            .clickable { visibility = key }.padding(horizontal = 12.dp, vertical = 6.dp),
                    )
                }
            }
            // Each triple pairs a label with its current value and the setter its Switch calls.
            listOf(
                Triple("Hide like count", hideLikes) { v: Boolean -> hideLikes = v },
                Triple("Hide share count", hideShares) { v: Boolean -> hideShares = v },
                Triple("Turn off comments", commentsOff) { v: Boolean -> commentsOff = v },
                Triple("Allow downloads", allowDownload) { v: Boolean -> allowDownload = v },
            ).forEach { (label, value, set) ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, modifier = Modifier.weight(1f))
                    Switch(checked = value, onCheckedChange = set)
                }
            }
            // error is null until a save fails, and it shows only the latest failure.
            error?.let { Text(it, color = Color(0xFFE0435D), fontSize = 13.sp) }
            Spacer(Modifier.height(8.dp))
            // saving blocks a second press until save reports back. All six fields are sent, not
            // only the changed ones, with the caption trimmed.
            Button(
                enabled = !saving,
                onClick = {
                    saving = true
                    error = null
                    val fields = mapOf<String, Any>(
                        "caption" to caption.trim(), "visibility" to visibility, "hideLikes" to hideLikes,
                        "hideShares" to hideShares, "commentsOff" to commentsOff, "allowDownload" to allowDownload,
                    )
                    vm.save(reel.id, fields) { ok ->
                        saving = false
                        // On success the caller receives a copy of reel with the values that were
                        // sent, and the sheet does not close itself. On failure the sheet stays
                        // open and shows the error.
                        if (ok) onSaved(reel.copy(caption = caption.trim(), visibility = visibility, hideLikes = hideLikes, hideShares = hideShares, commentsOff = commentsOff, allowDownload = allowDownload))
                        else error = "Couldn't save. Check your internet and try again."
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = deenGreen),
                modifier = Modifier.fillMaxWidth(),
            ) { Text(if (saving) "Saving…" else "Save") }
        }
    }
}

/** Asks before deleting my reel. */
@Composable
fun DeleteReelDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Neither button closes the dialog by itself; onConfirm and onDismiss decide that.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Delete this reel?") },
        text = { Text("It will be removed for everyone. This can't be undone.") },
        confirmButton = { TextButton(onClick = onConfirm) { Text("Delete", color = Color(0xFFE0435D)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}
