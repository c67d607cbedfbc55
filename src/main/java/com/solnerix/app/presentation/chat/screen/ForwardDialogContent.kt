/*
 * Renders the body of a forward picker: a spinner while the target list is still null, then either
 * an empty-state message or a height-capped, scrollable list of conversations, with a Cancel/Send
 * row always at the bottom. Selection lives in the caller-owned SnapshotStateList of usernames.
 * Each row toggles its username in that list and the Send button reads it, so the caller and this
 * UI see every change. Send passes a copy of the chosen usernames and stays disabled until at
 * least one is picked.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Scrollable list of chats to forward into, with checkbox selection.
 * Excludes the current peer. */
@Composable
private fun ForwardDialogContent(
    targets: State<List<ConversationSummary>?>,
    excludeUsername: String,
    chosen: SnapshotStateList<String>,
    onDismiss: () -> Unit,
    onSend: (List<String>) -> Unit,
    p: ChatPalette,
) {
    Column(Modifier.padding(horizontal = 0.dp, vertical = 16.dp)) {
        Text(
            "Forward to…",
            color = p.text,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
        // Reading targets.value subscribes this composable to the State, so it switches from
        // spinner to list when the caller fills it in; null means not loaded yet, whereas an empty
        // list means loaded with no chats.
        when (val list = targets.value) {
            null -> Box(
                Modifier.fillMaxWidth().height(120.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = p.accent)
            }
            else -> {
                if (list.isEmpty()) {
                    Text(
                        "No chats yet",
                        color = p.subtext,
                        modifier = Modifier.padding(20.dp),
                    )
                } else {
                    // The 380dp cap keeps a long list from pushing the action row out of the
                    // dialog; past that height the list scrolls instead.
                    LazyColumn(Modifier.heightIn(max = 380.dp)) {
                        val eligible = list.filter { it.otherUsername != excludeUsername }
                        // Usernames serve as item keys, which keeps each row's identity across
                        // reloads and requires them to be unique in the list, since LazyColumn
                        // rejects duplicate keys.
                        items(eligible, key = { it.otherUsername }) { s ->
                            val isChosen = chosen.contains(s.otherUsername)
                            // isChosen is read during composition; chosen is a snapshot list, so
                            // each add or remove recomposes the row and the next tap toggles from
                            // the updated value.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Toggling by membership means a tap never adds the same
                                        // username twice: tapping an unchosen row adds its
                                        // username, and tapping it again removes it.
                                        if (isChosen) chosen.remove(s.otherUsername)
                                        else chosen.add(s.otherUsername)
                                    }
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                            ) {
                                DcAvatar(
                                    displayName = s.otherName,
                                    imageUrl = s.otherPhotoUri,
                                    size = 40.dp,
                                    palette = p,
                                )
                                Spacer(Modifier.width(10.dp))
                                Column(Modifier.weight(1f)) {
                                    Text(
                                        s.otherName.ifBlank { s.otherUsername },
                                        color = p.text,
                                        fontSize = 15.sp,
                                        fontWeight = FontWeight.Bold,
                                    )
                                    Text(
                                        "@${s.otherUsername}",
                                        color = p.subtext,
                                        fontSize = 12.sp,
                                    )
                                }
                                // With onCheckedChange null the checkbox only displays state; the
                                // row's clickable is the single toggle, so one tap is not handled
                                // twice.
                                Checkbox(
                                    checked = isChosen,
                                    onCheckedChange = null,
                                )
                            }
                        }
                    }
                }
            }
        }
        // The action row sits outside the when, so it also shows while loading and on an empty
        // list, and Cancel is always reachable.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.End,
        ) {
            TextButton(onClick = onDismiss) { Text("Cancel", color = p.subtext) }
            // toList() gives onSend a separate list, so later edits to chosen don't alter what was
            // handed over.
            Button(
                onClick = { onSend(chosen.toList()) },
                enabled = chosen.isNotEmpty(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = p.accent,
                ),
            ) {
                // With three usernames chosen the label reads "Send to 3"; with none it reads
                // "Send" while the button is disabled.
                Text(
                    if (chosen.isEmpty()) "Send"
                    else "Send to ${chosen.size}",
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
