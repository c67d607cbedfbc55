/*
 * Shows a confirmation dialog before sending one or more picked images: a thumbnail strip, a
 * single-line caption field and a sensitivity toggle, plus compress and view-once toggles only
 * when exactly one image is picked. All choices are remembered local state that is read once, when
 * Send is pressed, and passed to onSend in the order caption, sensitive, compress, viewOnce.
 * Dismissing the dialog or pressing Cancel only calls onCancel and sends nothing. For more than
 * one image the hidden toggles are replaced by fixed values: compress true and viewOnce false. The
 * function is internal, so other code in the module can call it.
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
 * The caller controls whether this dialog is shown: neither onCancel nor onSend is followed by any
 * closing step here, so the caller has to stop composing it.
 */
@Composable
internal fun ImageSendDialog(
    uris: List<Uri>,
    onCancel: () -> Unit,
    // (caption, markSensitive, compress, viewOnce)
    onSend: (String, Boolean, Boolean, Boolean) -> Unit,
    p: ChatPalette,
) {
    // remember has no key, so caption and the toggles outlive recompositions, even ones with a new
    // uris list, and reset only when the dialog leaves composition.
    var caption by remember { mutableStateOf("") }
    var mark by remember { mutableStateOf(false) }
    // compress starts true, the same value forced for multi-image sends, so a single image sent
    // without touching the toggle also requests compression.
    var compress by remember { mutableStateOf(true) }
    var viewOnce by remember { mutableStateOf(false) }
    // shown holds the index of the framed thumbnail; it starts at 0 and is only read for drawing,
    // never passed to onSend.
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
                    // Each 58dp tile is clipped to 10dp corners. The tile at index shown then gets
                    // a white background over the full 58dp, 2dp of padding that leaves 54dp for
                    // the image, and a 9dp inner clip, which yields a 2dp white ring. The
                    // background must come before the padding, or the ring would not show. Tapping
                    // a tile moves the frame to it.
                    items(uris.size) { i ->
                        coil.compose.AsyncImage(
                            model = uris[i],
                            contentDescription = null,
                            contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                            modifier = Modifier
                                .size(58.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .then(
                                    if (i == shown.intValue)
                                        Modifier
                                            .background(Color.White)
                                            .padding(2.dp)
                                            .clip(RoundedCornerShape(9.dp))
                                    else Modifier,
                                )
                                .clickable { shown.intValue = i },
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // The caption is sent exactly as typed, without trimming; an untouched field sends
                // an empty string.
                OutlinedTextField(
                    value = caption,
                    onValueChange = { caption = it },
                    singleLine = true,
                    label = { Text("Add a caption…") },
                    modifier = Modifier.fillMaxWidth(),
                )
                // The whole row is the tap target; the icon only mirrors mark, with an accent tint
                // when on and a subtext tint when off.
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
                // This is the same uris.size == 1 test that Send uses, so the compress and
                // view-once rows appear exactly when their values are honoured; with three images
                // Send passes (caption, mark, true, false) whatever those toggles hold.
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
                    // Nothing links view-once to mark or compress, so any combination of the three
                    // flags can be sent for a single image.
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
                            // The dialog only reports this flag through onSend; what view-once
                            // does after sending depends on the code that handles the callback.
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
