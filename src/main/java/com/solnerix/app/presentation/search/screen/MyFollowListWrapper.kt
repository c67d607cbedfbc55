/*
 * Resolves the signed-in user's following or follower usernames into account records via the view
 * model's repository and shows them in FollowListScreen. The fetched list lives in nullable state,
 * where null means not yet loaded and shows a centered spinner.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.data.session.RegisteredUser

@Composable
fun MyFollowListWrapper(
    type: String,
    onBackClick: () -> Unit = {},
    onUserClick: (String) -> Unit = {},
    viewModel: SessionAccessorViewModel = hiltViewModel()
) {
    val userSession = viewModel.userSession
    val userRepository = viewModel.userRepository
    val currentUser = userSession.currentUser.value
    var accounts by remember { mutableStateOf<List<RegisteredUser>?>(null) }

    // Restarts the fetch when type or username changes; edits to the username lists alone do not
    // restart it.
    LaunchedEffect(type, currentUser?.username) {
        val result = if (currentUser != null) {
            // Any other type, even a misspelled one, loads followers.
            if (type == "Following") {
                userRepository.getAccountsByUsernames(currentUser.followingUsernames)
            } else {
                userRepository.getAccountsByUsernames(currentUser.followerUsernames)
            }
        } else {
            // Without a signed-in user an empty list ends the spinner.
            emptyList()
        }
        accounts = result
    }

    // Local copy lets the null check smart-cast; a delegated var cannot.
    val loaded = accounts
    if (loaded == null) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        FollowListScreen(
            type = type,
            accounts = loaded,
            onBackClick = onBackClick,
            onUserClick = onUserClick
        )
    }
}
