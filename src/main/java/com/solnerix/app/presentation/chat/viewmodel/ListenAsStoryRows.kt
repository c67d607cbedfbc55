package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryItem

internal suspend fun listenAsStoryRows(
    viewModel: ChatViewModel,
    me: RegisteredUser,
    map: Map<String, List<StoryItem>>
) {
    // Read the latest session user, not the one captured when listening began.
    val fresh = viewModel.userSession.currentUser.value ?: me
    // Map keys are matched against trimmed, lowercased usernames.
    val meKey = fresh.username.trim().lowercase()
    // Fetch any account with stories that we haven't loaded yet.
    val unloaded = map.keys.filter { key ->
        viewModel.followingAccounts.none { it.username.trim().lowercase() == key }
    }
    // Accounts are fetched only for keys that are missing, and the result is appended to the
    // existing accounts.
    if (unloaded.isNotEmpty()) {
        viewModel.followingAccounts = viewModel.followingAccounts +
                viewModel.userRepository.getAccountsByUsernames(unloaded)
    }
    // Only loaded accounts that currently have stories get the chat-style rows.
    val items = viewModel.followingAccounts.mapNotNull { account ->
        val stories = map[account.username.trim().lowercase()].orEmpty()
        // A row is unseen if any of its stories lacks meKey in viewedByUsernames. Skipping empty
        // lists keeps maxOf in the comparator from throwing.
        if (stories.isEmpty()) null
        else StoryRowItem(account, stories, stories.any { meKey !in it.viewedByUsernames })
    }.sortedWith(StoryRecencyComparator(UnseenFirstComparator()))
    viewModel._uiState.value = viewModel._uiState.value.copy(storyRows = items)
}
