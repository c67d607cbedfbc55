package com.solnerix.app.presentation.chat.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.UserSession
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Badges of the bottom bar: how many chats (direct and group, not muted or archived) have unread
 * messages, and how many notifications are unread, for the signed-in account.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class ChatBadgeViewModel @Inject constructor(
    private val conversationStore: ConversationStore,
    private val userSession: UserSession,
    private val notificationStore: NotificationStore,
    private val groupStore: GroupChatStore,
) : ViewModel() {

    private val _unreadCount = mutableIntStateOf(0)
    val unreadCount: State<Int> = _unreadCount

    private val _unreadNotifications = mutableIntStateOf(0)
    val unreadNotifications: State<Int> = _unreadNotifications

    val myPhotoUri: String? get() = userSession.currentUser.value?.profilePhotoUri

    init {
        val account = snapshotFlow { userSession.currentUser.value?.username }.distinctUntilChanged()
        viewModelScope.launch {
            account.flatMapLatest { me ->
                if (me == null) flowOf(0)
                else combine(conversationStore.listenToUnreadCounts(me), groupStore.listenGroups(me)) { chats, groups ->
                    chats.values.count { it.unread > 0 && !it.muted && !it.archived } +
                        groups.count { it.unread > 0 && !it.isMuted && !it.isArchived }
                }
            }.collect { _unreadCount.intValue = it }
        }
        viewModelScope.launch {
            account.flatMapLatest { me -> if (me == null) flowOf(0) else notificationStore.listenToUnreadCount(me) }
                .collect { _unreadNotifications.intValue = it }
        }
    }
}
