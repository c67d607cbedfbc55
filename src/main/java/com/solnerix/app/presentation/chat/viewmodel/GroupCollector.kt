/*
 * Applies each group snapshot to an IndividualChatViewModel: a null group switches the state to a
 * missing group, otherwise the cleared marker, UI state and member list are refreshed and
 * published. Photos for members not yet in memberPhotos are fetched in a separate coroutine, after
 * which members are refreshed again from the latest stored group.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.GroupChat
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

private class GroupCollector(
    private val viewModel: IndividualChatViewModel,
    private val myUsername: String,
) : FlowCollector<GroupChat?> {
    override suspend fun emit(value: GroupChat?) {
        viewModel.group = value
        if (value == null) {
            viewModel.update(NoGroupUpdate)
            return
        }
        // Messages from before the user joined are treated as cleared
        viewModel.clearedAtMillis = maxOf(value.clearedAt, value.joinedAt - 1)
        val me = myUsername.trim().lowercase()
        // Members already keyed in memberPhotos, even with a null photo, are not fetched again.
        val missing =
            value.members.filterNot { m ->
                if (m in viewModel.memberPhotos) {
                    true
                } else {
                    false
                }
            }
        if (missing.isNotEmpty()) {
            viewModel.viewModelScope.launch {
                val accounts =
                    runCatching { viewModel.userRepository.getAccountsByUsernames(missing) }
                        .getOrDefault(emptyList())
                // A name gets the photo of the account whose trimmed lowercase username equals it;
                // it gets null if no account matches or the fetch failed.
                val value =
                    missing.associateWith { u ->
                        accounts.firstOrNull {
                            it.username
                                .trim()
                                .lowercase() == u
                        }?.profilePhotoUri
                    }
                viewModel.memberPhotos += value
                viewModel.group?.let { group -> viewModel.refreshMembers(group) }
            }
        }
        viewModel.update(GroupStateUpdate(value, me))
        viewModel.refreshMembers(value)
        viewModel.publish()
    }
}
