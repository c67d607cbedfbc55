/*
 * Shows the bold title of the confirmation, naming the account that will be blocked or unblocked.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.profile.screen.ProfilePalette

/**
 * A true iBlocked picks the unblock wording. The account's first name is put into the text, giving
 * "Unblock <firstName>?" or "Block <firstName>?".
 */
@Composable
internal fun BlockConfirmTitle(iBlocked: Boolean, account: RegisteredUser, palette: ProfilePalette) =
    Text(if (iBlocked) "Unblock ${account.firstName}?" else "Block ${account.firstName}?", color = palette.text, fontWeight = FontWeight.Bold)
