/*
 * Builds the dialog shown before sending picked images: thumbnails in a scrollable row, a one-line
 * caption field and a sensitivity checkbox row, with compress and view-once rows only when there
 * is a single image. Every choice is held in remembered state and read once on Send, then passed
 * to onSend as caption, sensitive, compress, viewOnce. Cancel or an outside dismissal calls
 * onCancel and sends nothing. When several images are picked, Send reports compress as true and
 * viewOnce as false instead of the hidden toggles. The function is private and therefore usable
 * only inside this file.
 */
package com.solnerix.app.presentation.chat.screen

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/**
 * Showing and hiding stay with the caller: nothing here closes the dialog after either callback,
 * so the caller must stop composing it.
 */
@Composable
private fun ImageSendDialog(
    uris: List<Uri>,
    onCancel: () -> Unit,
    // (caption, markSensitive, compress, viewOnce)
    onSend: (String, Boolean, Boolean, Boolean) -> Unit,
    p: ChatPalette,
) {
    // These states use remember without a key, so they survive recomposition and a changed uris
    // list, and start over only when the dialog leaves composition.
    var caption by remember { mutableStateOf("") }
    var mark by remember { mutableStateOf(false) }
    // Starting compress at true lines up with the forced multi-image value, so an untouched
    // single-image send still asks for compression.
    var compress by remember { mutableStateOf(true) }
    var viewOnce by remember { mutableStateOf(false) }
    // Tracks which thumbnail carries the frame, beginning at index 0; it changes only the drawing
    // and is not part of what onSend receives.
    val shown = remember { mutableIntStateOf(0) }
    // Single selected image → server-side compressor option. Multi → skip.
    // View-once requires a single image up front.
    AlertDialog(
        onDismissRequest = onCancel,
        title = { Text("${uris.size} photo${if (uris.size > 1) "s" else ""}") },
        text = {
            Column(Modifier.fillMaxWidth()) {
                LazyRow(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Each tile is 58dp with 10dp rounded corners. The selected tile paints white
                    // over its full area, pads the image in by 2dp to 54dp and clips it to 9dp
                    // corners, producing a white ring; the background has to precede the padding
                    // for the ring to appear.
                    items(uris.size) { i ->
                        coil.compose.AsyncImage(
                            model = uris[i],
                            contentDescription = null,
                            contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                            modifier = Modifier
                                .size(58.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .then(if (i == shown.intValue) Modifier.background(Color.White).padding(2.dp).clip(RoundedCornerShape(9.dp)) else Modifier)
                                .clickable { shown.intValue = i },
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // No trimming happens before sending, so the caption goes out exactly as typed,
                // empty if left blank.
                OutlinedTextField(
                    value = caption,
                    onValueChange = { caption = it },
                    singleLine = true,
                    label = { Text("Add a caption…") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The row as a whole toggles mark; the icon swaps between checked and blank and
                // changes tint to match.
                Row(
                    Modifier.fillMaxWidth().clickable { mark = !mark }.padding(vertical = 4.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    Icon(
                        if (mark) Icons.Default.CheckBox else Icons.Default.CheckBoxOutlineBlank,
                        contentDescription = null,
                        tint = if (mark) p.accent else p.subtext,
                        modifier = Modifier.size(20.dp),
                    )
                    Spacer(Modifier.width(6.dp))
                    Column(Modifier.weight(1f)) {
                        Text("Mark as sensitive", color = p.text, fontSize = 14.sp)
                        Text(
                            "Blur for the recipient until they choose to reveal.",
                            color = p.subtext,
                            fontSize = 11.sp,
                        )
                    }
                }
                // Matches the exactly-one test in the Send handler, so these rows appear only when
                // their toggles are honoured; with several images the values sent are fixed at
                // compress true and viewOnce false.
                if (uris.size == 1) {
                    Row(
                        Modifier.fillMaxWidth().clickable { compress = !compress }.padding(vertical = 4.dp),
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    ) {
                        Icon(
                            if (compress) Icons.Default.CheckBox else Icons.Default.CheckBoxOutlineBlank,
                            contentDescription = null,
                            tint = if (compress) p.accent else p.subtext,
                            modifier = Modifier.size(20.dp),
                        )
                        Spacer(Modifier.width(6.dp))
                        Column(Modifier.weight(1f)) {
                            Text("Compress photo", color = p.text, fontSize = 14.sp)
                            Text(
                                "Server-side smaller copy. Original persisted; viewers load the compressed version.",
                                color = p.subtext,
                                fontSize = 11.sp,
                            )
                        }
                    }
                    // No rule ties view-once to the other two flags, so a single image may be sent
                    // sensitive, compressed and view-once together.
                    Row(
                        Modifier.fillMaxWidth().clickable { viewOnce = !viewOnce }.padding(vertical = 4.dp),
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    ) {
                        Icon(
                            if (viewOnce) Icons.Default.CheckBox else Icons.Default.CheckBoxOutlineBlank,
                            contentDescription = null,
                            tint = if (viewOnce) p.accent else p.subtext,
                            modifier = Modifier.size(20.dp),
                        )
                        Spacer(Modifier.width(6.dp))
                        Column(Modifier.weight(1f)) {
                            // Only the boolean reaches onSend; what view-once means afterwards
                            // depends on the code that receives that callback.
                            Text("View once", color = p.text, fontSize = 14.sp)
                            Text(
                                "Recipient sees with eye icon, deleted after first view.",
                                color = p.subtext,
                                fontSize = 11.sp,
                            )
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onSend(
                        caption,
                        mark,
                        if (uris.size == 1) compress else true,
                        if (uris.size == 1) viewOnce else false,
                    )
                },
            ) { Text("Send", color = p.accent) }
        },
        dismissButton = {
            TextButton(onClick = onCancel) { Text("Cancel") }
        },
        containerColor = p.cardBg,
        titleContentColor = p.text,
        textContentColor = p.text,
    )
}
