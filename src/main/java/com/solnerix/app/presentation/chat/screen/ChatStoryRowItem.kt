/*
 * Builds a horizontally scrolling story strip inside one lazy list item: a picker entry first,
 * then one ContactStoryCircle for each entry in storyRows. Helper functions build the open and
 * menu actions for each circle, and the open action is given the caller's viewingStoryFor state.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.chat.component.ContactStoryCircle
import com.solnerix.app.presentation.chat.viewmodel.ChatUiState
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

@Composable
fun LazyItemScope.ChatStoryRowItem(
    storyPicker: () -> Unit,
    state: State<ChatUiState>,
    viewingStoryFor: MutableState<String?>,
    viewModel: ChatViewModel,
) {
    LazyRow(
        modifier = Modifier.padding(top = 14.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // This entry has no explicit key, so the lazy row keys it by position, and it always stays
        // first.
        item { storyPickerItem(storyPicker) }
        // Keys from storyRowKey let each circle keep its place when rows are reordered, and two
        // rows with the same key would make the lazy row throw.
        items(
            chatScreenState(state).storyRows,
            key = { storyRowKey(it) },
        ) { sc ->
            ContactStoryCircle(sc.account, sc.hasUnseen, storyOpenAction(sc, viewingStoryFor), storyMenuAction(viewModel))
        }
    }
}
