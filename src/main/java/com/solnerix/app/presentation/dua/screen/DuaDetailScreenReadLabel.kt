/*
 * Draws the inside of a row-based button, an icon followed by a bold label, with both the icon and
 * the wording chosen by whether the dua was read today.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.solnerix.app.i18n.Text

@Composable
fun RowScope.DuaDetailScreenReadLabel(readToday: Boolean) {
    // Mark as read button content; shows a different label once read today.
    Icon(if (readToday) Icons.Filled.DoneAll else Icons.Filled.Done, contentDescription = null)
    // A fixed 6 dp gap keeps the icon from touching the label text.
    Spacer(Modifier.width(6.dp))
    // Once readToday is true, the wording offers reading again instead of showing only a finished
    // state.
    Text(if (readToday) "Read ✓ · Read again" else "Mark as Read", fontWeight = FontWeight.Bold)
}
