/*
 * Shows the signed-in user's call history from Firestore and lets them delete entries. callLog
 * points at the per-user items collection, and callLogItem turns each document into a CallLogItem,
 * using defaults for missing fields. deleteCalls removes a set of entries in one batch.
 * CallsScreen keeps a live listener on the newest 200 entries, switches between loading, empty and
 * list views, and drives two confirmation dialogs. CallRow draws one entry.
 */
package com.solnerix.app.presentation.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.component.LocalChatPalette
import com.solnerix.app.presentation.chat.component.chatScreenPalette
import com.solnerix.app.util.ProfileImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The path is call_log/{uid}/items. It is used both to query the history and to build the
 * references that deleteCalls removes.
 */
private fun callLog(uid: String) =
    FirebaseFirestore.getInstance().collection("call_log").document(uid).collection("items")

/** A call_log entry as the history shows it. */
internal fun callLogItem(d: DocumentSnapshot) = CallLogItem(
    id = d.id,
    direction = d.getString("direction").orEmpty(),
    result = d.getString("result").orEmpty(),
    kind = d.getString("kind") ?: "audio",
    at = d.getLong("at") ?: 0L,
    durationSec = d.getLong("durationSec") ?: 0L,
    peerUsername = d.getString("peerUsername").orEmpty(),
    peerName = d.getString("peerName").orEmpty(),
    peerPhoto = d.getString("peerPhoto").orEmpty(),
)

/** Removes [items] from the call history of [uid]. */
internal fun deleteCalls(uid: String, items: List<CallLogItem>) {
    // An empty list returns before any batch is created, so nothing is committed.
    if (items.isEmpty()) return
    // One write batch commits all the deletes together: either every listed document is removed or
    // none is.
    val batch = FirebaseFirestore.getInstance().batch()
    items.forEach { batch.delete(callLog(uid).document(it.id)) }
    // The commit runs asynchronously and nothing here waits on it. A screen listening to the
    // collection shows the removal once it lands.
    batch.commit()
}

/** Call history: newest first, call back (voice or video), delete one, or clear all. */
@Composable
fun CallsScreen(onBack: () -> Unit) {
    val palette = chatScreenPalette()
    val context = LocalContext.current
    // uid is read once when the screen enters composition. Signing in or out while it is shown
    // does not change it, and so does not restart the listener.
    val uid = remember { FirebaseAuth.getInstance().currentUser?.uid }
    // null means not loaded yet (the spinner shows); an empty list means loaded with nothing to
    // show.
    val items = remember { mutableStateOf<List<CallLogItem>?>(null) }
    // removing holds the entry whose delete dialog is open; null means no dialog.
    val removing = remember { mutableStateOf<CallLogItem?>(null) }
    val confirmClear = remember { mutableStateOf(false) }
    // The effect is keyed on uid. With no signed-in user, the list is set empty at once, so the
    // screen shows "No calls yet" instead of spinning.
    DisposableEffect(uid) {
        if (uid == null) {
            items.value = emptyList()
            EmptyDisposable()
        } else {
            // Entries arrive newest first, capped at 200, and each snapshot replaces the whole
            // list. A null snapshot (the error case) is ignored, so the previous list, or the
            // spinner, stays on screen.
            ListenerDisposable(
                callLog(uid).orderBy("at", Query.Direction.DESCENDING).limit(200)
                    .addSnapshotListener { snap, _ -> if (snap != null) items.value = snap.documents.map(::callLogItem) },
            )
        }
    }
    CompositionLocalProvider(LocalChatPalette provides palette) {
        Column(Modifier.fillMaxSize().background(palette.background)) {
            Row(
                Modifier.fillMaxWidth().background(palette.header).statusBarsPadding().padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = palette.text) }
                Text("Calls", color = palette.text, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // The clear-all button appears only once at least one entry has loaded.
                if (!items.value.isNullOrEmpty()) {
                    IconButton(onClick = { confirmClear.value = true }) { Icon(Icons.Filled.DeleteSweep, "Clear call history", tint = palette.text) }
                }
            }
            val list = items.value
            when {
                list == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = palette.accent) }
                list.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("No calls yet", color = palette.subtext)
                }
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are keyed by document id, so they keep their identity when new calls
                    // push older entries down.
                    items(
                        count = list.size,
                        key = { list[it].id },
                        contentType = ItemContentTypeAt(DefaultItemKey, list),
                        itemContent = { CallItemContent(list, palette, context, removing)(this, it) },
                    )
                }
            }
        }
        // The entry is captured as item, so the confirm handler still has it while the dialog is
        // open.
        removing.value?.let { item ->
            AlertDialog(
                onDismissRequest = CancelRemoving(removing),
                title = { Text("Delete this call?", color = palette.text) },
                confirmButton = { TextButton(onClick = DeleteCallAction(item, uid.orEmpty(), removing)) { Text("Delete", color = palette.danger) } },
                dismissButton = { TextButton(onClick = CancelRemoving(removing)) { Text("Cancel", color = palette.accent) } },
                containerColor = palette.surface,
            )
        }
        if (confirmClear.value) {
            AlertDialog(
                onDismissRequest = DismissConfirmClear(confirmClear),
                title = { Text("Clear call history?", color = palette.text) },
                confirmButton = { TextButton(onClick = ClearAllCalls(confirmClear, items, uid.orEmpty())) { Text("Clear", color = palette.danger) } },
                dismissButton = { TextButton(onClick = DismissConfirmClear(confirmClear)) { Text("Cancel", color = palette.accent) } },
                containerColor = palette.surface,
            )
        }
    }
}

/** One call: photo, name, direction and time; the button calls back, a tap on the row offers to delete it. */
@Composable
internal fun CallRow(item: CallLogItem, palette: ChatPalette, onCallBack: (Boolean) -> Unit, onDelete: () -> Unit) {
    // A blank display name falls back to the username; if both are blank the row has no name.
    val name = item.peerName.ifBlank { item.peerUsername }
    // A click anywhere on the row opens the delete prompt. The call-back button on the right is a
    // separate touch target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onDelete).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ProfileImage(item.peerPhoto, name, Modifier.size(48.dp).clip(CircleShape))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(name, color = if (item.missed) palette.danger else palette.text, fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    when {
                        item.missed -> Icons.AutoMirrored.Filled.CallMissed
                        item.direction == "in" -> Icons.AutoMirrored.Filled.CallReceived
                        else -> Icons.AutoMirrored.Filled.CallMade
                    },
                    null, Modifier.size(14.dp), tint = if (item.missed) palette.danger else palette.accent,
                )
                Spacer(Modifier.width(4.dp))
                // Formats the day, short month and 12-hour time with English names in the device
                // time zone. An entry with no at field (0) shows the epoch instant.
                val time = SimpleDateFormat("d MMM, h:mm a", Locale.ENGLISH).format(Date(item.at))
                // Shows minutes:seconds with zero-padded seconds: 125 s gives " · 2:05", and a
                // zero duration adds nothing. Minutes never roll into hours, so 3725 s shows
                // 62:05.
                val length = if (item.durationSec > 0) " · ${item.durationSec / 60}:${"%02d".format(item.durationSec % 60)}" else ""
                Text(time + length, color = palette.subtext, fontSize = 13.sp)
            }
        }
        // The call-back is a video call only when kind is exactly "video". A missing kind became
        // "audio" in callLogItem, so such entries call back by voice.
        IconButton(onClick = { onCallBack(item.kind == "video") }) {
            Icon(if (item.kind == "video") Icons.Filled.Videocam else Icons.Filled.Call, "Call back", tint = palette.accent)
        }
    }
}
