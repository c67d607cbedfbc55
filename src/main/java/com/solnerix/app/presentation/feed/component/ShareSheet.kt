/*
 * Offers three ways to share a reel from a modal bottom sheet: quick-send buttons for friends, a
 * story action, and a link action that opens Android's share chooser. Send state lasts only while
 * the sheet is composed. Each action reports to the caller through a callback, and the story and
 * link actions then close the sheet.
 */
package com.solnerix.app.presentation.feed.component

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.cleanHandle

/**
 * One full-width tappable row; the whole row takes the click, not just the icon.
 */
@Composable
private fun ShareAction(icon: androidx.compose.ui.graphics.vector.ImageVector, label: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = deenGreen)
        Spacer(Modifier.width(14.dp))
        Text(label, fontSize = 15.sp)
    }
}

/**
 * Share a reel: to the system share sheet, to my story, or straight to a friend's chat.
 * [quickFriends] are (username, photo) pairs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareSheet(
    reelUrl: String,
    quickFriends: List<Pair<String, String?>>,
    onCopyLink: () -> Unit,
    onSendToFriend: (String) -> Unit,
    onClose: () -> Unit,
    onOpenSystemSheet: () -> Unit,
) {
    val context = LocalContext.current
    // Holds the handles already sent to during this sheet's life, and starts empty each time the
    // sheet is composed again.
    var sentTo by remember { mutableStateOf(setOf<String>()) }
    ModalBottomSheet(onDismissRequest = onClose) {
        Column(Modifier.padding(bottom = 24.dp)) {
            Text("Share", fontWeight = FontWeight.Bold, fontSize = 17.sp, modifier = Modifier.padding(horizontal = 20.dp))
            if (quickFriends.isNotEmpty()) {
                LazyRow(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Friends are keyed by username, and only the username half of each pair is
                    // read here.
                    items(quickFriends, key = { it.first }) { (handle, _) ->
                        val sent = handle in sentTo
                        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.width(68.dp)) {
                            Box(Modifier.size(52.dp).clip(CircleShape).background(Color(0xFFEAF3EE)), contentAlignment = Alignment.Center) {
                                // The avatar shows the first character of the cleaned handle in
                                // upper case, and is empty for an empty handle.
                                Text(handle.cleanHandle().take(1).uppercase(), fontWeight = FontWeight.Bold, color = deenGreen)
                            }
                            Text(handle, fontSize = 11.sp, maxLines = 1)
                            // The handle is marked sent before the callback runs, which disables
                            // the button, so one tap sends once per opening.
                            TextButton(enabled = !sent, onClick = { sentTo = sentTo + handle; onSendToFriend(handle) }) {
                                Text(if (sent) "Sent" else "Send", fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
            // Calls onCopyLink and then closes the sheet.
            ShareAction(Icons.Filled.AddCircle, "Add to my story") { onCopyLink(); onClose() }
            ShareAction(Icons.Filled.Link, "Share link…") {
                onOpenSystemSheet()
                // A plain-text ACTION_SEND intent carries the reel URL as the shared text.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, reelUrl)
                // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-Activity context;
                // runCatching drops any exception from startActivity, such as no app handling the
                // intent, so the sheet still closes.
                runCatching { context.startActivity(Intent.createChooser(send, "Share reel").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                onClose()
            }
        }
    }
}

