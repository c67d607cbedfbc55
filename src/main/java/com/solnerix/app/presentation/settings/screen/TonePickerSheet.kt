package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.Tones

/** The tones of one kind of alert; a tap plays it and saves it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TonePickerSheet(kind: Tones.Kind, onDismiss: () -> Unit) {
    val c = colors()
    val ctx = LocalContext.current
    val picked = Tones.selected(ctx, kind)
    val title = when (kind) {
        Tones.Kind.MESSAGE -> "Message tone"
        Tones.Kind.ACTIVITY -> "Notification tone"
        Tones.Kind.RING -> "Ringtone"
    }
    ModalBottomSheet(onDismissRequest = { Tones.stopPreview(); onDismiss() }, containerColor = c.card) {
        Text(title, Modifier.padding(horizontal = 20.dp, vertical = 6.dp), color = c.text, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Column(Modifier.padding(bottom = 24.dp)) {
            Tones.choices(kind).forEach { tone ->
                Row(
                    Modifier.fillMaxWidth().clickable { Tones.select(ctx, kind, tone.id); Tones.preview(ctx, kind, tone.id) }
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(tone.name, Modifier.weight(1f), color = c.text, fontSize = 15.sp)
                    if (tone.id == picked) Icon(Icons.Filled.CheckCircle, null, tint = c.accent)
                }
            }
        }
    }
}

