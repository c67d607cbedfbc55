/*
 * Shows the name and username rows. While cool is above zero, tapping the name shows a toast with
 * the days left; otherwise it sets the caller's editing state so the caller can open the editor.
 * Tapping the username only shows a toast.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Badge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.settings.viewmodel.SettingsViewModel

/** Section body: Name (tap → in-place edit) + Username (coming-soon toast). */
@Composable
internal fun ColumnScope.AccountNameRows(
    user: RegisteredUser?, cool: Int, vm: SettingsViewModel,
    editing: MutableState<Boolean>,
) {
    // The name is trimmed after joining, so a missing first or last name leaves no stray space.
    // For example, first "X", a blank last name and cool 3 give "X · can change in 3 days".
    SetRow(
        Icons.Filled.Badge, "Name",
        "${user?.firstName.orEmpty()} ${user?.lastName.orEmpty()}".trim() +
            if (cool > 0) " · can change in $cool days" else " · tap to change",
        onClick = { if (cool > 0) vm.showToast("You can change your name again in $cool days") else editing.value = true },
    )
    // Any leading "@" is removed before one is added, so "@x" and "x" both show as "@x". A null
    // username shows just "@".
    SetRow(Icons.Filled.AlternateEmail, "Username",
        "@${user?.username.orEmpty().removePrefix("@")}",
        onClick = { vm.showToast("Username changes are coming soon — they need to move your chats and followers safely") })
}
