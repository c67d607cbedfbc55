/*
 * Shows a full-width dialog where the user appeals a moderation decision and sees the outcomes of
 * their earlier appeals. The form fields live in remembered state, and `canSend` is recomputed
 * from them on every recomposition. Pressing send launches a coroutine that calls
 * `AppealStore.submit`. On success it flips `sent`, which swaps the form for a confirmation, and
 * then reloads `mine`. On failure it sets `error` instead. In both cases it clears `sending`. The
 * list of past appeals loads once when the dialog opens and appears below whichever state is
 * shown.
 */
package com.solnerix.app.presentation.appeal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solnerix.app.data.session.Appeal
import com.solnerix.app.data.session.AppealDraft
import com.solnerix.app.data.session.AppealStore
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.launch

/**
 * Appeal desk. Lets the user appeal a ban, restriction or warning, starting
 * from the draft's username, and lists the decisions on their earlier appeals.
 */
@Composable
fun AppealDialog(draft: AppealDraft, onClose: () -> Unit) {
    // The context is passed to both `AppealStore` calls. The scope belongs to this composition, so
    // a submit still running is cancelled when the dialog leaves composition.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // `remember` has no key, so `draft.username` seeds the field only on first composition; a
    // different draft arriving later does not reset what is typed.
    var username by remember { mutableStateOf(draft.username) }
    var contact by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    // `sent` stays true for the rest of the dialog's life once a submit succeeds. `sending` blocks
    // a second press through `canSend` and changes the button label.
    var sent by remember { mutableStateOf(false) }
    var sending by remember { mutableStateOf(false) }
    // `null` shows no error line. The error is cleared at the start of each send and set only by
    // the failure branch.
    var error by remember { mutableStateOf<String?>(null) }
    // Decisions on the account's own appeals — see AppealStore.mine.
    var mine by remember { mutableStateOf<List<Appeal>>(emptyList()) }

    // Keyed on `Unit`, this load runs once when the dialog enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { mine = AppealStore.mine(context) }

    // Any kind other than "ban" or "restriction", including an unknown string, gets the warning
    // title.
    val title = when (draft.kind) {
        "ban" -> "Appeal your suspension"
        "restriction" -> "Appeal a restriction"
        else -> "Appeal a warning"
    }
    // The minimums use trimmed text, but the 1500 cap counts raw length. For example, "  a  "
    // fails the username check because it trims to 1 character, and a message of 9 letters padded
    // with spaces still fails.
    val canSend = !sending && username.trim().length >= 2 && message.trim().length >= 10 &&
        message.length <= 1500

    // Turning off the platform default width lets the surface's 94% `fillMaxWidth` decide how wide
    // the dialog is.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.94f),
            shape = RoundedCornerShape(24.dp),
        ) {
            // Scrolling keeps the form and a long appeal list reachable on short screens.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(title, fontSize = 20.sp, fontWeight = FontWeight.Bold)

                if (sent) {
                    Text("✅ Appeal sent", color = Green, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text(
                        "Our team will review it, usually within 48 hours. Open this again to see the answer.",
                        fontSize = 14.sp,
                    )
                } else {
                    Text(
                        "Tell us why you think this decision was a mistake. Be honest and polite — a person will read it.",
                        color = Color.Gray,
                        fontSize = 14.sp,
                    )

                    OutlinedTextField(
                        value = username,
                        onValueChange = { username = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Username") },
                        singleLine = true,
                    )

                    OutlinedTextField(
                        value = contact,
                        onValueChange = { contact = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Contact (optional)") },
                        singleLine = true,
                    )

                    // An edit that would pass 1500 characters, such as a long paste, is dropped
                    // whole and the previous text stays; it is not cut down to fit.
                    OutlinedTextField(
                        value = message,
                        onValueChange = { if (it.length <= 1500) message = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Your message") },
                        supportingText = { Text("${message.length}/1500 · at least 10 characters") },
                        minLines = 5,
                    )

                    error?.let { Text(it, color = Color(0xFFE0435D), fontSize = 13.sp) }

                    Button(
                        onClick = {
                            sending = true; error = null
                            scope.launch {
                                // A `null` result counts as failure and any other result as
                                // success. The fields are sent as typed, without trimming.
                                if (AppealStore.submit(context, draft.kind, username, message, contact) == null) {
                                    error = "Couldn't send the appeal. Check your internet and try again."
                                } else {
                                    sent = true
                                    // Reloading after a successful send makes the new appeal show
                                    // up under "Your appeals".
                                    mine = AppealStore.mine(context)
                                }
                                // This runs on both branches, so the button is enabled again after
                                // a failed send.
                                sending = false
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = canSend,
                        colors = ButtonDefaults.buttonColors(containerColor = Green),
                    ) { Text(if (sending) "Sending…" else "Send appeal", fontWeight = FontWeight.Bold) }
                }

                // The account's own appeals and what came of them.
                if (mine.isNotEmpty()) {
                    Text("Your appeals", fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
                    // Any status other than "approved" or "rejected", including an unknown one, is
                    // shown as waiting, in amber.
                    mine.forEach { a ->
                        val (label, tint) = when (a.status) {
                            "approved" -> "Approved" to Green
                            "rejected" -> "Not approved" to Color(0xFFE0435D)
                            else -> "Waiting for review" to Color(0xFFE59A1E)
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(14.dp))
                                .background(Color.Gray.copy(alpha = 0.08f))
                                .padding(12.dp),
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // A weight of 1f makes the username take the remaining width,
                                // which pushes the status pill to the right edge.
                                Text(a.username, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
                                Text(
                                    label,
                                    color = tint,
                                    fontSize = 12.sp, fontWeight = FontWeight.Bold,
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(50))
                                        .background(tint.copy(alpha = 0.15f))
                                        .padding(horizontal = 8.dp, vertical = 3.dp),
                                )
                            }
                            // The message preview is cut to two lines so long appeals keep the
                            // list compact.
                            Text(a.message, fontSize = 12.sp, color = Color.Gray, maxLines = 2)
                            // A blank reply is skipped, so pending appeals show no empty
                            // "SolneRix:" line.
                            if (a.reply.isNotBlank()) {
                                Text("SolneRix: ${a.reply}", fontSize = 13.sp)
                            }
                            // The sign-in note shows only for an approved appeal against a ban.
                            if (a.status == "approved" && a.kind == "ban") {
                                Text("You can sign in again.", fontSize = 12.sp, color = Green)
                            }
                        }
                    }
                }

                // This closes the dialog through the same callback as a dismiss; only the label
                // changes after a successful send.
                TextButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
                    Text(if (sent) "Done" else "Cancel")
                }
            }
        }
    }
}

/**
 * Shared by the sent heading, the send button, the approved pill and the sign-in note, so they
 * keep the same colour.
 */
private val Green = Color(0xFF1B8A55)
