/*
 * Shows a dialog that loads the friend list, lets the user filter it with a search field, and
 * hands the tapped friend to onPick. Four remembered states cooperate. query holds the search
 * text, and friends stays null until a load succeeds. failed marks an error, and attempt is a
 * counter whose change restarts the loading effect. From friends and failed the body picks one of
 * three views: a retry message, a spinner or the filtered list.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.i18n.Text
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every read and write of the query goes through these two helpers, which only get and set the
 * state's value.
 */
internal fun contactPickerQuery(query: MutableState<String>): String = query.value

internal fun setContactPickerQuery(query: MutableState<String>, value: String) {
    query.value = value
}

/** Picks a friend to share as a contact card; the list loads from [load] and filters by name. */
@Composable
fun ContactPicker(load: suspend () -> List<GroupFriend>, onPick: (GroupFriend) -> Unit, onDismiss: () -> Unit) {
    val palette = LocalChatPalette.current
    val query = remember { mutableStateOf("") }
    val friends = remember { mutableStateOf<List<GroupFriend>?>(null) }
    val failed = remember { mutableStateOf(false) }
    val attempt = remember { mutableStateOf(0) }
    // The effect is keyed on attempt, so the load runs on first composition and again each time
    // retry increments the counter. Leaving the dialog cancels a load in flight.
    LaunchedEffect(attempt.value) {
        try {
            friends.value = load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception leaves friends as it was, which is null on the first load. It
            // sets failed, and that switches the body to the retry text.
            failed.value = true
        }
    }
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(20.dp), color = palette.surface) {
            Column(Modifier.padding(vertical = 16.dp)) {
                Text("Share a contact", color = palette.text, fontWeight = FontWeight.Bold, fontSize = 17.sp,
                    modifier = Modifier.padding(horizontal = 20.dp))
                BasicTextField(
                    value = contactPickerQuery(query),
                    onValueChange = ContactQueryChangeAction(query),
                    singleLine = true,
                    textStyle = TextStyle(color = palette.text, fontSize = 15.sp),
                    cursorBrush = SolidColor(palette.accent),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                    decorationBox = { inner -> ContactSearchPlaceholder(palette, query, inner) },
                )
                val list = friends.value
                // The retry message shows only while nothing has loaded. Once a list exists,
                // failed no longer changes what is shown.
                if (list == null && failed.value) {
                    Text("Couldn't load friends. Tap to retry", color = palette.subtext,
                        modifier = Modifier.fillMaxWidth().clickable {
                            // failed is cleared before the counter is bumped. With friends still
                            // null, the next frame shows the spinner while the effect reruns.
                            failed.value = false
                            attempt.value = attempt.value + 1
                        }.padding(20.dp))
                } else if (list == null) {
                    Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = palette.accent)
                    }
                } else {
                    // The query is trimmed and matched case-insensitively against the name or the
                    // username. For example, " AN " becomes "AN" and keeps a friend named "Dana".
                    // A blank query shows the whole list.
                    val q = contactPickerQuery(query).trim()
                    val shown = if (q.isEmpty()) list else list.filter {
                        it.name.contains(q, ignoreCase = true) || it.username.contains(q, ignoreCase = true)
                    }
                    // The empty message is placed above the list, which is still emitted with no
                    // items.
                    if (shown.isEmpty()) {
                        Text("No friends found", color = palette.subtext, modifier = Modifier.padding(20.dp))
                    }
                    // The list is capped at 380dp, so a long friend list scrolls inside the dialog
                    // instead of growing it.
                    LazyColumn(Modifier.heightIn(max = 380.dp), content = ContactPickerList(shown, onPick))
                }
            }
        }
    }
}
