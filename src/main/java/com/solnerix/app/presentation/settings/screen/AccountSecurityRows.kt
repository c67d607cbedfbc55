/*
 * Shows two navigation rows that only pass a route key, "password" or "accounts", to onOpen. The
 * caller maps each key to the screen it opens.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.SwitchAccount
import androidx.compose.runtime.Composable

/** Section body: change-password row + switch account row. */
@Composable
internal fun ColumnScope.AccountSecurityRows(onOpen: (String) -> Unit) {
    SetRow(Icons.Filled.Password, "Change password", onClick = { onOpen("password") })
    SetRow(Icons.Filled.SwitchAccount, "Switch or add account", onClick = { onOpen("accounts") })
}
