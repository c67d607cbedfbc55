/*
 * Draws two danger-tinted account rows, log out and delete, inside the caller's column. Each click
 * only flips its confirmation state to true through LogoutClick or DeleteClick, so whatever reacts
 * to those states decides what happens next.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SettingsAccountSection(
    private val colors: SetColors,
    private val confirmLogout: MutableState<Boolean>,
    private val confirmDelete: MutableState<Boolean>,
) {
    @Composable operator fun ColumnScope.invoke() {
        SetRow(Icons.AutoMirrored.Filled.Logout, "Log out", tint = colors.danger, onClick = LogoutClick(confirmLogout))
        // The divider is indented 64dp from the start edge, so it does not span the full row
        // width.
        HorizontalDivider(modifier = Modifier.padding(start = 64.dp), color = colors.line)
        SetRow(
            Icons.Filled.DeleteForever, "Delete this account", tint = colors.danger,
            onClick = DeleteClick(confirmDelete),
        )
    }
}
