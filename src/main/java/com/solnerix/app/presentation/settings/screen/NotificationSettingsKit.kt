package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.Wellbeing
import com.solnerix.app.i18n.Text

/** A time of day (minutes after midnight) with a minus and plus of a quarter hour. */
@Composable
fun TimeStepper(label: String, minutes: Int, modifier: Modifier = Modifier, onAdjust: (Int) -> Unit) {
    val c = colors()
    Column(modifier.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, color = c.sub, fontSize = 11.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { onAdjust((minutes - 15 + 1440) % 1440) }) { Icon(Icons.Filled.Remove, "Earlier", tint = c.accent) }
            Text(Wellbeing.clock(minutes), color = c.text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            IconButton(onClick = { onAdjust((minutes + 15) % 1440) }) { Icon(Icons.Filled.Add, "Later", tint = c.accent) }
        }
    }
}

/** Picks a time of day (minutes after midnight). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WheelTimeDialog(title: String, minutes: Int, onDismiss: () -> Unit, onPick: (Int) -> Unit) {
    val c = colors()
    val state = rememberTimePickerState(initialHour = minutes / 60, initialMinute = minutes % 60)
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = c.card,
        title = { Text(title, color = c.text) },
        text = { TimePicker(state) },
        confirmButton = {
            TextButton(onClick = { onPick(state.hour * 60 + state.minute); onDismiss() }) { Text("OK", color = c.accent) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel", color = c.sub) } },
    )
}

