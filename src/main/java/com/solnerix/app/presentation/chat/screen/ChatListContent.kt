/*
 * Fills a lazy list with the chat screen's rows from a ChatUiState. Header items come first:
 * search, stories, filters and, when their conditions hold, a new-group row and an archived row.
 * When archived chats are shown, only an archived hint sits above the list. Below the headers
 * comes one of three bodies: placeholder rows before anything loads, an empty state, or the
 * conversation rows with a closing privacy note. Row taps go to the ChatViewModel for selection,
 * to AppNavigator for group chats and the new-group or explore routes, or to onChatClick for
 * direct chats.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.solnerix.app.presentation.chat.component.ChatListItem
import com.solnerix.app.presentation.chat.component.ChatPalette
import com.solnerix.app.presentation.chat.viewmodel.ChatUiState
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel
import com.solnerix.app.util.AppNavigator

fun LazyListScope.chatListContent(
    stateDelegate: State<ChatUiState>,
    viewModel: ChatViewModel,
    storyPicker: () -> Unit,
    viewingStoryFor: MutableState<String?>,
    palette: ChatPalette,
    onChatClick: (otherUsername: String, otherName: String, otherPhotoUri: String?) -> Unit,
) {
    // Read through the delegate so every access sees the current UI state.
    val state by stateDelegate

    if (!state.showArchived) {
        item(key = "search") { SearchBar(state, viewModel) }
        // Stories hide whenever the search query holds non-blank text.
        if (state.searchQuery.isBlank()) item(key = "stories") { ChatStoryRowItem(storyPicker, stateDelegate, viewingStoryFor, viewModel) }
        item(key = "filters") { ChatFilterChipsItem(stateDelegate, viewModel) }
        // "New group" row - only on the Groups tab, and hidden while searching.
        if (state.selectedFilter == "groups" && state.searchQuery.isBlank()) {
            item(key = "new_group") {
                NewGroupRow {
                    AppNavigator.controller?.navigate(Routes.NEW_GROUP)
                }
            }
        }
        // All three conditions must hold: archived chats exist, the "all" filter is chosen, and no
        // search is active. For example, an archivedCount of 3 on the "groups" filter shows no
        // row.
        if (state.archivedCount > 0 && state.selectedFilter == "all" && state.searchQuery.isBlank()) {
            item(key = "archived_row") { ChatArchivedRowItem(stateDelegate, viewModel) }
        }
    } else {
        item(key = "archived_hint") { ChatArchivedHintItem(palette) }
    }

    // Placeholders show only while nothing is loaded and no data exists. Once conversations exist,
    // they render even if loaded is still false.
    if (!state.loaded && state.conversations.isEmpty()) {
        // Shows seven fixed rows, keyed loading_0 through loading_6.
        items(7, key = { "loading_$it" }) { LoadingRow() }
    } else if (state.conversations.isEmpty()) {
        item(key = "empty") {
            EmptyChats(
                archived = state.showArchived,
                filter = state.selectedFilter,
                searching = state.searchQuery.isNotBlank(),
                action = remember(stateDelegate) {
                    {
                        // This runs at tap time and reads the state then, so the target follows
                        // the current filter: "groups" goes to the new-group route, and any other
                        // filter goes to explore.
                        when {
                            state.selectedFilter == "groups" -> AppNavigator.controller?.navigate(Routes.NEW_GROUP)
                            else -> AppNavigator.controller?.navigate(Routes.EXPLORE)
                        }
                    }
                },
            )
        }
    } else {
        // The c_ prefix keeps row keys apart from fixed keys such as "search" or "empty".
        items(
            items = state.conversations,
            key = { "c_${it.otherUsername}" },
        ) { c ->
            // Whether this row is part of the current selection.
            val selected = c.otherUsername in state.selectedUsernames
            ChatListItem(
                conversation = c,
                onClick = {
                    // Tapping a row toggles selection while a selection is active,
                    // otherwise it opens the group or direct chat.
                    if (state.isSelecting) {
                        viewModel.toggleSelect(c.otherUsername)
                    } else if (c.groupId != null) {
                        // Group rows skip onChatClick and open the group route by groupId.
                        AppNavigator.controller?.navigate("group_chat/${c.groupId}")
                    } else {
                        onChatClick(c.otherUsername, c.otherName, c.otherPhotoUri)
                    }
                },
                onLongClick = {
                    // Long-press toggles this row's selection.
                    viewModel.toggleSelect(c.otherUsername)
                },
                selected = selected,
                observeOnline = viewModel::observeOnline,
            )
        }
        // The privacy note is added only after a non-empty conversation list.
        item(key = "privacy_note") { PrivacyNote(palette) }
    }
}
