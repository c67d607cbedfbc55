/*
 * Lays out the story-title prompt as one padded column: heading, hint, a title field, then a
 * right-aligned Cancel and Post row. The title text lives in the caller's MutableState, so the
 * typed text lasts only as long as the caller keeps that state. Cancel only calls onDismiss, and
 * Post hands the picked Uri and the trimmed title to onPost.
 */
package com.solnerix.app.presentation.home.screen

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.core.theme.deenGreen
import com.solnerix.app.i18n.Text

/**
 * The body of the story-title prompt: a title field (up to 15 words) over a
 * Cancel / Post row.
 */
@Composable
internal fun StoryTitleDialogContent(
    pickedUri: Uri,
    titleInput: MutableState<String>,
    onDismiss: () -> Unit,
    onPost: (Uri, String) -> Unit,
) {
    Column(Modifier.padding(20.dp)) {
        Text("New story", color = homeLight.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text("Add a title (up to 15 words)", color = homeLight.subtext, fontSize = 12.sp)
        Spacer(Modifier.height(12.dp))
        // The field is controlled: it shows whatever titleInput holds, and each edit replaces that
        // value.
        OutlinedTextField(
            value = titleInput.value, onValueChange = { titleInput.value = it },
            placeholder = { Text("Title") }, minLines = 2,
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp),
        )
        Spacer(Modifier.height(16.dp))
        // Arrangement.End pushes both buttons to the right edge, with Cancel before Post.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = onDismiss) { Text("Cancel") }
            Spacer(Modifier.width(8.dp))
            // Trimming happens only at post time, so "  Eid  " posts as "Eid" while the field
            // keeps its spaces. A blank title reaches onPost as an empty string.
            Button(
                onClick = { onPost(pickedUri, titleInput.value.trim()) },
                colors = ButtonDefaults.buttonColors(containerColor = deenGreen),
                shape = RoundedCornerShape(12.dp),
            ) { Text("Post", fontWeight = FontWeight.Bold) }
        }
    }
}
