/*
 * Draws a small close icon button that removes one user from the recent-search list. Tapping it
 * passes that user's username to the view model's removeRecent.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.search.viewmodel.SearchViewModel

@Composable
internal fun RecentRemoveButton(
    viewModel: SearchViewModel,
    user: RegisteredUser,
    palette: ChatPalette,
) {
    // The button keeps a 36dp touch area while the icon inside it is only 16dp. The raw username
    // is passed as the removal key, with no trimming or lowercasing.
    IconButton(onClick = { viewModel.removeRecent(user.username) }, modifier = Modifier.size(36.dp)) {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Remove from recent",
            tint = palette.subtext,
            modifier = Modifier.size(16.dp),
        )
    }
}
