/*
 * Renders a Material 3 dropdown of four profile actions whose visibility is driven entirely by the
 * caller through expanded. Each item reports a tap by calling onDismiss first and then its own
 * callback, so the caller can clear the open state before handling the action.
 */
package com.solnerix.app.presentation.profile.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * No open state is kept here; the caller must flip expanded to false inside onDismiss, or the menu
 * remains shown.
 */
@Composable
fun ProfileOverflowMenu(
    expanded: Boolean,
    onDismiss: () -> Unit,
    onSettingsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onDarkModeClick: () -> Unit,
    onLanguageClick: () -> Unit
) {
    // DropdownMenu calls onDismissRequest for an outside tap or back press, which routes to the
    // same onDismiss used by the items.
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {

        DropdownMenuItem(
            text = { Text("Account Settings", fontWeight = FontWeight.Bold) },
            leadingIcon = { Icon(Icons.Default.Settings, contentDescription = null) },
            onClick = { onDismiss(); onSettingsClick() }
        )

        DropdownMenuItem(
            text = { Text("Privacy & Security", fontWeight = FontWeight.Bold) },
            leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) },
            onClick = { onDismiss(); onPrivacyClick() }
        )

        DropdownMenuItem(
            text = { Text("Dark Mode", fontWeight = FontWeight.Bold) },
            leadingIcon = { Icon(Icons.Default.LightMode, contentDescription = null) },
            onClick = { onDismiss(); onDarkModeClick() }
        )

        DropdownMenuItem(
            text = { Text("Language", fontWeight = FontWeight.Bold) },
            leadingIcon = { Icon(Icons.Default.Language, contentDescription = null) },
            trailingIcon = {
                Text("English ▾", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            },
            onClick = { onDismiss(); onLanguageClick() }
        )
    }
}
