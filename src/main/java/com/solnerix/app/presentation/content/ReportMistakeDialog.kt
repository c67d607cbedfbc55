/*
 * Shows a modal dialog where the user types a note about a content item identified by type and
 * key, sends it in a coroutine, then confirms with a toast or shows an error inline. The local
 * state text, busy and err drives the UI: while busy, outside dismissal and both buttons are
 * disabled, and err holds the message shown under the field after a failed send.
 */
package com.solnerix.app.presentation.content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.content.ContentOverrides
import com.solnerix.app.data.session.RemoteConfig
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.launch

// "Report a mistake" dialog: sends the user's note about a content item via ContentOverrides.report.

@Composable
fun ReportMistakeDialog(type: String, key: String, title: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Scope tied to this composition, so the send coroutine is cancelled if the dialog leaves
    // composition.
    val scope = rememberCoroutineScope()
    var text by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var err by remember { mutableStateOf<String?>(null) }
    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        title = { Text("Report a mistake") },
        text = {
            Column {
                Text("What is wrong in “$title”? A typo, a wrong translation or a wrong reference — the team checks it against the source.", fontSize = 13.sp)
                // Input is cut to the first 1000 characters, so pasting 1200 characters keeps only
                // 1000.
                OutlinedTextField(value = text, onValueChange = { text = it.take(1000) }, modifier = Modifier.fillMaxWidth().padding(top = 10.dp), placeholder = { Text("What needs fixing") }, minLines = 3)
                err?.let { Text(it, color = Color(0xFFDC2626), fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp)) }
            }
        },
        confirmButton = {
            TextButton(enabled = text.trim().length >= 5 && !busy, onClick = {
                busy = true; err = null
                scope.launch {
                    // Sends the untrimmed text with the current RemoteConfig.me value; the
                    // five-character minimum on Send counts only the trimmed text.
                    val ok = ContentOverrides.report(type, key, title, text, RemoteConfig.me.value)
                    // Cleared before branching so that a failure re-enables the buttons for a
                    // retry.
                    busy = false
                    // On success the dialog closes itself through onDismiss; on failure it stays
                    // open with the error shown.
                    if (ok) { android.widget.Toast.makeText(context, "Thank you — the team will check it.", android.widget.Toast.LENGTH_SHORT).show(); onDismiss() }
                    else err = "Couldn't send. Check your internet and try again."
                }
            }) { Text(if (busy) "Sending…" else "Send") }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !busy) { Text("Close") } },
    )
}
