/*
 * Keeps the chat list screen's state. It merges direct and group conversation rows from realtime
 * listeners into one list, then filters, searches and sorts it for display. start() ties a set of
 * listeners to the signed-in account and runs them under one job, so switching accounts cancels
 * all of them and resets the state. Listener updates replace the cached rows, then mergeRows() and
 * applyFilters() rebuild the visible list, and each update replaces the single ChatUiState value.
 * Selection actions capture the selected rows, clear the selection, and hand the store calls to
 * helper classes in a coroutine; most of them also show a short toast.
 */
package com.solnerix.app.presentation.chat.viewmodel

import android.net.Uri
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.Blocks
import com.solnerix.app.data.session.ConversationFlag
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.chatListTime
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.util.ActiveChatTracker
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

private const val MAX_PINNED: Int = 3

/**
 * The stores are public constructor properties because ConversationFlagSetter and ReadStateToggler
 * call them directly through this view model.
 */
class ChatViewModel @Inject constructor(
    val conversationStore: ConversationStore,
    val userSession: UserSession,
    val userRepository: FirebaseUserRepository,
    val storyStore: StoryStore,
    val groupStore: GroupChatStore
) : ViewModel() {

    /**
     * Mutable Compose state holding the whole screen state; uiState exposes the same object as
     * read-only State for the UI.
     */
    val _uiState = mutableStateOf(ChatUiState())
    val uiState: State<ChatUiState> = _uiState

    /**
     * These two fields record whether listeners were started and for which normalized account (the
     * trimmed, lowercased username, or null when signed out). start() compares both fields to
     * decide whether it can skip re-subscribing.
     */
    var started = false
    var startedFor: String? = null

    // Latest rows from each source; mergeRows() combines them into the UI state.
    var followingAccounts: List<RegisteredUser> = emptyList()
    var chatRows: List<ConversationSummary> = emptyList()
    var groupRows: List<ConversationSummary> = emptyList()

    // Per-account realtime listeners, cancelled when the signed-in account changes.
    private var _accountJob: Job? = null
    // Timer that clears the current toast.
    private var _toastJob: Job? = null

    init {
        // Re-filter whenever the local participant block list changes.
        viewModelScope.launch {
            // snapshotFlow re-reads the value whenever the Compose state it reads changes, and
            // distinctUntilChanged skips re-filtering when the new value equals the old one.
            snapshotFlow { Blocks.iBlocked.value }
                .distinctUntilChanged()
                .collect {
                    applyFilters()
                }
        }
    }

    /**
     * Sorts the rows newest first only. applyFilters() later re-sorts the visible list with pinned
     * rows ahead, so allConversations itself stays in pure time order.
     */
    fun mergeRows() {
        val merged = (chatRows + groupRows).sortedByDescending { it.lastTimestamp }
        _uiState.value = _uiState.value.copy(
            allConversations = merged
        )
        applyFilters()
    }

    /**
     * Hides the group when it was cleared and has nothing newer: with clearedAt 500, a
     * lastTimestamp of 500 hides the row and 501 shows it, and clearedAt 0 never hides it. The
     * preview shows system messages as they are, my own messages as "You: …", and other people's
     * messages with only the first word of the sender's name. When lastSenderName is blank, it
     * falls back to nameOf(lastSender). otherUsername becomes "group:" plus the id, and selection
     * and search use that key like a username.
     */
    fun groupRow(g: GroupChat, me: String): ConversationSummary? {
        // Cleared up to the latest group message → hide until a newer one arrives.
        if (g.clearedAt > 0 && g.lastTimestamp <= g.clearedAt) return null
        val prefix = when {
            g.lastType == MessageType.SYSTEM -> g.lastMessage
            g.lastSender == me -> "You: ${g.lastMessage}"
            else -> {
                val who = g.lastSenderName.ifBlank { g.nameOf(g.lastSender) }
                "${who.substringBefore(' ')}: ${g.lastMessage}"
            }
        }
        return ConversationSummary(
            otherUsername = "group:${g.id}",
            otherName = g.name,
            otherPhotoUri = g.photoUri,
            lastMessage = prefix,
            lastTimeLabel = chatListTime(g.lastTimestamp),
            lastTimestamp = g.lastTimestamp,
            unreadCount = g.unread,
            isPinned = g.isPinned,
            isMuted = g.isMuted,
            isArchived = g.isArchived,
            isMarkedUnread = g.isMarkedUnread,
            lastType = g.lastType,
            groupId = g.id,
            memberCount = g.members.size
        )
    }

    /**
     * Normalizes the account to its trimmed, lowercase username, so " User1" and "user1" count as
     * the same account. When the account changes, it cancels the old listeners, clears the cached
     * rows, and installs a fresh ChatUiState that keeps only isDarkMode. With no signed-in user it
     * stops after that reset. started is still true and startedFor is null, so later calls made
     * while still signed out return early.
     */
    fun start() {
        // No chat is open while the chat list is showing.
        ActiveChatTracker.openChatUsername = null
        val me = userSession.currentUser.value
        val account = me?.username?.trim()?.lowercase()
        // The listeners are per-account: if the signed-in account hasn't changed
        // and they are already running, keep using them.
        if (started && startedFor == account) return

        started = true
        _accountJob?.cancel()
        startedFor = account
        chatRows = emptyList()
        groupRows = emptyList()
        followingAccounts = emptyList()
        _uiState.value = ChatUiState(
            isDarkMode = _uiState.value.isDarkMode
        )
        if (me == null) return

        // Every listener launched in listenAs is a child of this job, so the single cancel above
        // stops all of them.
        _accountJob = viewModelScope.launch {
            listenAs(me)
        }
    }

    /**
     * Launches each listener in its own child coroutine, so one long-running collect does not
     * block the others.
     */
    private fun CoroutineScope.listenAs(me: RegisteredUser) {
        // Conversation list for this account.
        launch {
            // Each snapshot replaces chatRows completely before the merge. loaded is set after the
            // first snapshot so the UI stops waiting.
            conversationStore.listenToConversationsForUser(me.username).collect { list ->
                chatRows = list
                mergeRows()
                _uiState.value = _uiState.value.copy(loaded = true)
            }
        }
        // After 10s stop waiting for the first snapshot and show the list as loaded.
        launch {
            delay(10_000)
            if (!_uiState.value.loaded) _uiState.value = _uiState.value.copy(loaded = true)
        }
        // Group chats of this account.
        launch {
            listenAsGroupChats(this@ChatViewModel, me)
        }
        // Story rows of the accounts I follow and my own.
        launch {
            // Combines the provider's usernames with my own and re-reads them from snapshot state.
            // UsernameListFlow trims, dedupes and sorts them, so distinctUntilChanged passes only
            // real changes to the set. flatMapLatest then drops the old story listener and
            // subscribes with the new list.
            UsernameListFlow(snapshotFlow { FollowingUsernamesProvider(this@ChatViewModel)() + me.username })
                .distinctUntilChanged()
                .flatMapLatest { storyStore.listenToStoriesForUsers(it) }
                .collect { listenAsStoryRows(this@ChatViewModel, me, it) }
        }
        // My unread notification count and profile photo.
        launch {
            // The count and photo are read once per start() rather than listened to, so they
            // update only when the listeners restart for a new account.
            val count = userRepository.getUnreadNotificationCount(me.username)
            _uiState.value = _uiState.value.copy(
                currentUserPhotoUri = me.profilePhotoUri,
                notificationCount = count
            )
        }
        // Online status of the new-chat targets.
        launch {
            // Tracks online status for the new-chat targets. Usernames are compared as an ordered
            // list, so a reorder also resubscribes. Each username gets its own status flow, and
            // combine reduces their latest values to the set of users currently online.
            snapshotFlow { _uiState.value.newChatTargets }
                .map { targets -> targets.map { it.username } }
                .distinctUntilChanged()
                .flatMapLatest { usernames ->
                    combine(usernames.map { u -> userRepository.listenToOnlineStatus(u).map { on -> u to on } }) { pairs ->
                        pairs.filter { it.second }.map { it.first }.toSet()
                    }
                }
                .collectLatest { statuses ->
                    _uiState.value = _uiState.value.copy(
                        onlineUsernames = statuses
                    )
                }
        }
    }

    /**
     * refresh() only calls start(). If the same account has already started, it just clears
     * ActiveChatTracker.openChatUsername and keeps the running listeners.
     */
    fun refresh() {
        start()
    }

    fun onSearchChange(query: String) {
        _uiState.value = _uiState.value.copy(searchQuery = query)
        applyFilters()
    }

    /**
     * The recognized filter keys are "groups", "unread", "pinned" and "muted"; any other string
     * shows every non-archived row.
     */
    fun selectFilter(filter: String) {
        _uiState.value = _uiState.value.copy(selectedFilter = filter)
        applyFilters()
    }

    /**
     * Recomputes the visible list from allConversations. First it keeps only archived rows or only
     * non-archived rows. Outside the archive it then applies the selected filter, where a row
     * counts as unread if unreadCount is positive or it is marked unread. Finally it matches the
     * query, ignoring case, against name, username key or last message. The result has pinned rows
     * first and is newest first within each part.
     */
    private fun applyFilters() {
        val state = _uiState.value
        var filtered = state.allConversations.filter { it.isArchived == state.showArchived }
        if (!state.showArchived) {
            filtered = when (state.selectedFilter) {
                "groups" -> filtered.filter { it.isGroup }
                "unread" -> filtered.filter { it.unreadCount > 0 || it.isMarkedUnread }
                "pinned" -> filtered.filter { it.isPinned }
                "muted"  -> filtered.filter { it.isMuted }
                else -> filtered
            }
        }
        // A query made only of spaces counts as no search.
        if (state.searchQuery.isNotBlank()) {
            val q = state.searchQuery
            filtered = filtered.filter {
                it.otherName.contains(q, ignoreCase = true) ||
                it.otherUsername.contains(q, ignoreCase = true) ||
                it.lastMessage.contains(q, ignoreCase = true)
            }
        }
        // Pinned chats first, then newest first.
        val filteredList = filtered.sortedWith(
            compareByDescending<ConversationSummary> { it.isPinned }
                .thenByDescending { it.lastTimestamp }
        )
        // Selection is pruned against allConversations, not the filtered list. Selected rows
        // hidden by a filter or search stay selected, while rows gone from the source drop out:
        // {a, b} becomes {a} once b is no longer listed.
        val allUsernames = state.allConversations.map { it.otherUsername }.toSet()
        _uiState.value = state.copy(
            conversations = filteredList,
            selectedUsernames = state.selectedUsernames.intersect(allUsernames)
        )
    }

    /**
     * The archive and main views show disjoint rows, so switching views clears the selection.
     */
    fun openArchived() {
        _uiState.value = _uiState.value.copy(showArchived = true, selectedUsernames = emptySet())
        applyFilters()
    }

    fun closeArchived() {
        _uiState.value = _uiState.value.copy(showArchived = false, selectedUsernames = emptySet())
        applyFilters()
    }

    // ── Long-press selection ──────────────────────────────────────────────────

    fun toggleSelect(username: String) {
        // Selection is keyed by otherUsername, so group rows toggle by their "group:" key.
        val cur = _uiState.value.selectedUsernames
        _uiState.value = _uiState.value.copy(
            selectedUsernames = if (username in cur) cur - username else cur + username
        )
    }

    fun clearSelection() {
        _uiState.value = _uiState.value.copy(selectedUsernames = emptySet())
    }

    /**
     * If any selected row is unpinned, the action pins all selected rows; otherwise it unpins
     * them. The limit counts pinned rows outside the selection plus every selected row, even ones
     * already pinned. For example, 2 pinned elsewhere and 2 selected gives 4, which is above 3, so
     * nothing is written and the selection is kept.
     */
    fun pinSelected() {
        val selected = _uiState.value.selectedConversations
        val wouldPin = selected.any { !it.isPinned }
        if (wouldPin) {
            val currentPinned = _uiState.value.allConversations.count { it.isPinned && it.otherUsername !in _uiState.value.selectedUsernames }
            if (currentPinned + selected.size > 3) {
                showToast("You can only pin up to 3 chats")
                return
            }
        }
        setFlagForSelected(ConversationFlag.PINNED, wouldPin)
        showToast(if (wouldPin) "Pinned" else "Unpinned")
    }

    /**
     * A mixed selection is muted as a whole; only when every selected row is already muted does
     * the action unmute.
     */
    fun muteSelected() {
        val wouldMute = _uiState.value.selectedConversations.any { !it.isMuted }
        setFlagForSelected(ConversationFlag.MUTED, wouldMute)
        showToast(if (wouldMute) "Muted" else "Unmuted")
    }

    fun archiveSelected() {
        val willArchive = !_uiState.value.showArchived   // opposite of current view
        setFlagForSelected(ConversationFlag.ARCHIVED, willArchive)
        showToast(if (willArchive) "Chat archived" else "Chat unarchived")
    }

    /**
     * Returns without changes, keeping the selection, when signed out. Otherwise the selection is
     * copied before clearSelection() and the store calls run in a coroutine, with no toast.
     */
    fun toggleReadSelected() {
        val me = userSession.currentUser.value ?: return
        val selected   = _uiState.value.selectedConversations
        val willMarkRead = selected.none { it.unreadCount > 0 || it.isMarkedUnread }
        val snapshot     = _uiState.value.selectedConversations
        clearSelection()
        viewModelScope.launch {
            ReadStateToggler(snapshot, !willMarkRead, this@ChatViewModel, me).toggleRead()
        }
    }

    fun deleteSelected() {
        val me = userSession.currentUser.value ?: return
        // also() captures the list before clearSelection() empties it. The toast uses that count
        // at once, without waiting for the launched deletion: 1 gives "Chat deleted" and 3 gives
        // "3 chats deleted".
        val toDelete = _uiState.value.selectedConversations.also { clearSelection() }
        viewModelScope.launch {
            deleteSelected(toDelete, me, this@ChatViewModel)
        }
        showToast(if (toDelete.size == 1) "Chat deleted" else "${toDelete.size} chats deleted")
    }

    /**
     * When signed out, this does nothing and the selection is kept. Otherwise the rows are
     * captured before the selection is cleared, and the writes run in a launched coroutine, so a
     * caller's toast appears before they finish.
     */
    private fun setFlagForSelected(flag: ConversationFlag, value: Boolean) {
        val me = userSession.currentUser.value ?: return
        val snapshot   = _uiState.value.selectedConversations
        clearSelection()
        viewModelScope.launch {
            ConversationFlagSetter(snapshot, this@ChatViewModel, me, flag, value).setFlags()
        }
    }

    /**
     * Only one timer runs at a time: a new toast cancels the previous timer and starts a fresh
     * two-second one. When the delay ends, the toast is cleared only if it still equals this
     * message.
     */
    private fun showToast(message: String) {
        _uiState.value = _uiState.value.copy(toast = message)
        _toastJob?.cancel()
        _toastJob = viewModelScope.launch {
            delay(2_000)
            if (_uiState.value.toast == message) {
                _uiState.value = _uiState.value.copy(toast = null)
            }
        }
    }

    fun toggleDarkMode() {
        _uiState.value = _uiState.value.copy(isDarkMode = !_uiState.value.isDarkMode)
    }

    /**
     * Returns the repository's flow unchanged, so its lifetime follows whoever collects it, not
     * viewModelScope.
     */
    fun observeOnline(username: String): Flow<Boolean> = userRepository.listenToOnlineStatus(username)

    /**
     * Runs in the background and does nothing when signed out.
     */
    fun markStoryViewed(storyId: String) {
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch {
            storyStore.markStoryViewed(storyId, me.username)
        }
    }

    fun uploadStory(uri: Uri) {
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch {
            // A false result and any ordinary exception show the same toast. CancellationException
            // is rethrown, so cancelling viewModelScope ends the coroutine instead of being
            // reported as a failed upload.
            try {
                if (!storyStore.addStory(me.username, uri.toString())) showToast("Story upload failed")
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                showToast("Story upload failed")
            }
        }
    }

}
