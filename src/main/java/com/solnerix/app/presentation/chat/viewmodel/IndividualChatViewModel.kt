package com.solnerix.app.presentation.chat.viewmodel

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.R
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.firebase.PresenceInfo
import com.solnerix.app.data.session.AccountSettingsRepository
import com.solnerix.app.data.session.ChatMessageCache
import com.solnerix.app.data.session.ConversationFlag
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.data.session.GroupChatStore
import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.data.session.MessageBatch
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.domain.model.DeliveryStatus
import com.solnerix.app.domain.model.MessageType
import com.solnerix.app.domain.model.ReplyPreview
import com.solnerix.app.domain.model.extraFields
import com.solnerix.app.domain.model.formatFileSize
import com.solnerix.app.presentation.chat.component.ChatFiles
import com.solnerix.app.presentation.chat.component.ChatSticker
import com.solnerix.app.util.ActiveChatTracker
import com.solnerix.app.util.ChatLocation
import com.solnerix.app.util.ChatPrefs
import com.solnerix.app.util.RichNotifications
import com.solnerix.app.util.SoundPlayer
import com.solnerix.app.util.VpsMediaUploader
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** How long after sending a message may still be edited: 15 minutes. */
const val EDIT_WINDOW_MILLIS = 15 * 60_000L

/**
 * Live state + actions for an open 1:1 or group chat.
 */
@HiltViewModel
class IndividualChatViewModel @Inject constructor(
    @ApplicationContext val appContext: Context,
    val conversationStore: ConversationStore,
    val groupStore: GroupChatStore,
    val userSession: UserSession,
    val userRepository: FirebaseUserRepository,
    private val soundPlayer: SoundPlayer,
    val mediaUploader: VpsMediaUploader,
    val accountSettings: AccountSettingsRepository
) : ViewModel() {

    val _uiState: MutableState<IndividualChatUiState> = mutableStateOf(IndividualChatUiState())
    val uiState: State<IndividualChatUiState> = _uiState

    /** Optimistic bubbles not yet confirmed by Firestore. */
    private var pending: List<PendingMessage> = emptyList()

    /** Latest Firestore-confirmed messages (sent/received path). */
    private var confirmedMessages: List<ConversationMessage> = emptyList()

    /** Ids of confirmed messages that have already confirmed a pending bubble. */
    private val claimedIds = mutableSetOf<String>()

    /** Current group membership (null for 1:1 chats). */
    var group: GroupChat? = null

    /** Each member's most recent profile photo, for the group info sheet. */
    var memberPhotos: Map<String, String?> = emptyMap()

    /** Group conversations by `group:<id>` key, for resolving a forward target. */
    var forwardGroups: Map<String, GroupChat> = emptyMap()

    /** How many of the newest messages the chat listens to. Grows via [loadEarlier]. */
    private val messageLimit = MutableStateFlow(PAGE_SIZE)

    /** Timestamp the local user cleared the chat at; messages at or before it stay hidden. */
    var clearedAtMillis = 0L

    /** Latest online/last-seen snapshot for the open contact, applied by [refreshOnline]. */
    var presence = PresenceInfo()

    /** Cache key for the open chat's messages, refreshed into the cache on every publish. */
    private var cacheKey: String? = null

    /** True once this chat has been opened; guards against duplicate listeners. */
    private var opened = false

    /** Last read-receipt we sent, to avoid rewriting the doc on every snapshot. */
    private var readSent = false
    private var readMark = 0L

    /** Typing-indicator auto-clear, debounced so it resets while the user keeps typing. */
    private var typingResetJob: Job? = null

    /** Stops the call-log listener attached for a non-following caller. */
    private var callLogReg: ListenerRegistration? = null

    /** True while the open chat is on screen. Read receipts are only sent then. */
    internal var onScreen = false

    /**
     * Call ids whose call-suggest chip was dismissed, so a dismissed chip stays dismissed.
     */
    private val suggestPrefs: SharedPreferences by lazy {
        appContext.getSharedPreferences("call_suggest", Context.MODE_PRIVATE)
    }

    /** Replace the UI state with [block] applied to the current one. */
    fun update(block: (IndividualChatUiState) -> IndividualChatUiState) {
        _uiState.value = block(_uiState.value)
    }

    /** Show the chat's cached messages instantly, before any network snapshot. */
    private fun showCached(key: String) {
        // cacheKey is set even when nothing is cached, so publish can store the first loaded
        // snapshot.
        cacheKey = key
        // With no cached copy, messagesLoaded stays false until a real batch arrives.
        val cached = ChatMessageCache.get(key) ?: return
        confirmedMessages = cached
        // messagesLoaded must be true before publish, or publish would not refresh the cache.
        update { it.copy(messagesLoaded = true) }
        publish()
    }

    /** Apply one batch of messages from the listener. */
    suspend fun onBatch(batch: MessageBatch) {
        // Skip the momentary empty cache state before the chat has loaded: rendering it
        // would flash the empty screen.
        if (batch.fromCache && batch.messages.isEmpty() && !_uiState.value.messagesLoaded) return
        // A full window suggests more history. Example: with a limit of 200, a batch of 200 sets
        // hasEarlier and a batch of 150 clears it. Exactly 200 messages in total shows it once;
        // the next window returns 200 < 400 and clears it.
        update {
            it.copy(
                messagesLoaded = true,
                loadingEarlier = false,
                hasEarlier = batch.messages.size >= messageLimit.value
            )
        }
        onConfirmed(batch.messages)
    }

    /**
     * Load the open chat. Safe to call repeatedly (e.g. recompositions); only the first
     * call starts the listeners.
     *
     * @param contactUsername the other participant's username.
     */
    fun openConversation(contactUsername: String, contactName: String, contactPhotoUri: String?) {
        // Remember the open chat so an incoming message here doesn't notify, and
        // clear any notification already shown for it.
        ActiveChatTracker.openChatUsername = contactUsername
        RichNotifications.cancelChat(appContext, contactUsername)
        // The tracker and the notification cancel above run on every call, before this guard, so
        // re-entering the screen sets them again.
        if (opened) return
        opened = true

        // With no signed-in user this is empty; later sends and read receipts return early on a
        // blank myUsername.
        val me = userSession.currentUser.value?.username.orEmpty()
        update {
            it.copy(
                contactUsername = contactUsername,
                contactName = contactName,
                contactPhotoUri = contactPhotoUri,
                myUsername = me,
                isGroup = false
            )
        }

        // Cached messages are shown before the listeners start, and this sets messagesLoaded,
        // which the empty-cache skip in onBatch depends on.
        showCached(ChatMessageCache.key(me, contactUsername))

        viewModelScope.launch { safeMarkRead() }

        viewModelScope.launch {
            // Newest message timestamp seen so far, so only later incoming messages ring.
            var lastSeen = 0L
            // flatMapLatest cancels the listener for the old limit and starts one for the new
            // limit whenever messageLimit changes.
            messageLimit.flatMapLatest { limit ->
                // Listen to the newest [limit] messages of this conversation.
                conversationStore.listenToMessages(me, contactUsername, limit)
            }.collect { batch ->
                lastSeen = ringForNew(batch.messages, lastSeen)
                onBatch(batch)
            }
        }

        // Listen for the contact's typing / delivered / read state.
        viewModelScope.launch {
            conversationStore.listenToConversationMeta(me, contactUsername).collect { meta ->
                update(ConversationMetaUpdate(meta))
                publish()
                // This is a no-op unless the chat is on screen and something new has arrived.
                safeMarkRead()
            }
        }

        // Call-suggest chip: only for a caller who is NOT already someone you follow.
        watchCallSuggest(contactUsername)

        // Contact's online presence + last-seen, for the "online" / "last seen" line.
        viewModelScope.launch {
            userRepository.listenToPresence(contactUsername).collect { info ->
                presence = info
                refreshOnline()
            }
        }
    }

    /**
     * Open a group chat. Reuses the messaging pipeline keyed by `group:<id>`, so text,
     * media, replies and deletes work unchanged — group-only concerns (admins-only,
     * per-sender names, removal) are gated on [isGroup]/[group].
     */
    fun openGroup(id: String) {
        // The group key stands in for contactUsername, so calls keyed on contactUsername
        // (pin, delete for me, mute, clear) receive `group:<id>`.
        val key = "group:$id"
        ActiveChatTracker.openChatUsername = key
        RichNotifications.cancelChat(appContext, key)
        if (opened) return
        opened = true

        val me = userSession.currentUser.value?.username.orEmpty()
        // isMember stays false until the first group snapshot arrives, so nothing can be sent
        // before membership is known.
        update {
            it.copy(
                contactUsername = key,
                contactName = "Group",
                isGroup = true,
                groupId = id,
                myUsername = me,
                isMember = false
            )
        }

        showCached(ChatMessageCache.key(me, key))

        viewModelScope.launch {
            // Newest message timestamp seen so far, so only later incoming messages ring.
            var lastSeen = 0L
            messageLimit.flatMapLatest { limit ->
                // Group messages live in groups/{id}/messages.
                groupStore.listenMessages(id, me, limit)
            }.collect { batch ->
                lastSeen = ringForNew(batch.messages, lastSeen)
                onBatch(batch)
            }
        }

        // Members + group meta (typing / muted), kept live for the info sheet and gating.
        viewModelScope.launch {
            groupStore.listenGroup(id, me).collect { g ->
                if (g == null) {
                    // The group was deleted, or this member was removed.
                    group = null
                    // A null group also clears admin and member state, which disables sending and
                    // admin deletes.
                    update {
                        it.copy(groupMissing = true, isMember = false, isAdmin = false)
                    }
                    return@collect
                }
                group = g
                refreshMembers(g)
                update {
                    it.copy(
                        contactName = g.name.ifBlank { "Group" },
                        contactPhotoUri = g.photoUri,
                        isMember = g.isMember(me),
                        isAdmin = g.isAdmin(me),
                        isMuted = me in g.mutedBy,
                        onlyAdminsSend = g.onlyAdminsSend,
                        typingNames = g.typing.filter { u -> u != me }.map { u -> g.nameOf(u).substringBefore(' ') },
                        memberLastRead = g.lastRead,
                        pinnedMessage = g.pinnedMessage,
                        groupMissing = !g.isMember(me)
                    )
                }
                publish()
                // No longer a member: drop the locally cached copy of the chat.
                if (!g.isMember(me)) cacheKey?.let { ChatMessageCache.remove(it) }
            }
        }
    }

    /** Rebuild the member rows from the live group + the member-photos cache. */
    fun refreshMembers(g: GroupChat) {
        // My name is trimmed and lowercased before it is compared with member usernames for the
        // "You" row.
        val me = _uiState.value.myUsername.trim().lowercase()
        update { state ->
            state.copy(
                members = g.members.map { username ->
                    GroupMemberInfo(
                        username = username,
                        name = if (username == me) "You" else g.nameOf(username),
                        photoUri = memberPhotos[username],
                        isAdmin = g.isAdmin(username)
                    )
                }.sortedWith(
                    // "You" first, then admins, then alphabetical.
                    compareByDescending<GroupMemberInfo> { it.username == me }
                        .thenByDescending { it.isAdmin }
                        .thenBy { it.name.lowercase() }
                )
            )
        }
    }

    /**
     * Play the in-chat tone for incoming messages newer than [lastSeen] (not on the first
     * batch, and not while muted or with sounds off). Returns the newest timestamp seen.
     */
    fun ringForNew(list: List<ConversationMessage>, lastSeen: Long): Long {
        val fresh = list.filter { !it.isSentByMe && it.timestampMillis > lastSeen }
        // lastSeen starts at 0, so the first batch (cached or restored history) never rings.
        // Because lastSeen outlives each re-subscription, a larger window from loadEarlier only
        // adds older messages at or below it and stays silent.
        if (fresh.isNotEmpty() && lastSeen > 0L && !_uiState.value.isMuted && ChatPrefs.sounds.value) {
            soundPlayer.play(appContext, R.raw.insidenotification)
        }
        // The high-water mark covers every message in the batch, my own included, so a later
        // incoming message must be newer than my last send to ring. Example: lastSeen 0 and a
        // batch of 100..300 returns 300.
        return if (list.isEmpty()) lastSeen else maxOf(lastSeen, list.maxOf { it.timestampMillis })
    }

    /**
     * Pagination: listen to a larger window of the newest history.
     */
    fun loadEarlier() {
        val state = _uiState.value
        // This stops a second tap from growing the window again before the first larger batch
        // arrives; onBatch clears loadingEarlier.
        if (!state.hasEarlier || state.loadingEarlier) return
        update { it.copy(loadingEarlier = true) }
        // Raising the limit re-subscribes to a larger window.
        messageLimit.value = messageLimit.value + PAGE_SIZE
    }

    /**
     * The confirmed message set changed. Decide which pending bubbles it now confirms,
     * then publish.
     */
    private suspend fun onConfirmed(confirmed: List<ConversationMessage>) {
        confirmedMessages = confirmed

        // A pending bubble counts as confirmed when Firestore holds a message from me of the same
        // type, stamped no more than 5 s before the bubble. Text must match exactly for TEXT;
        // other types match on type alone. Example: a bubble at 10_000 is matched by a confirmed
        // message at 6_000 but not one at 4_000. Failed bubbles are never matched, so they stay
        // until retried. Each confirmed message confirms at most one bubble.
        pending = pending.filterNot { pend ->
            // Keep failed bubbles so the user can see/retry them.
            !pend.failed && confirmed.firstOrNull { real ->
                real.id !in claimedIds &&
                    real.isSentByMe &&
                    real.type == pend.message.type &&
                    real.timestampMillis >= pend.message.timestampMillis - 5_000 &&
                    (real.text == pend.message.text || real.type != MessageType.TEXT)
            }?.let { claimedIds.add(it.id) } == true
        }
        publish()
        safeMarkRead()
    }

    /** Apply the latest presence to the "online" flag when it changed. */
    fun refreshOnline() {
        val online = presence.online
        if (online != _uiState.value.isOnline) {
            update { it.copy(isOnline = online) }
        }
    }

    /** Toggle whether the open chat is on screen.
     *  Read receipts and notification suppression only apply while the chat is visible. */
    fun setOnScreen(visible: Boolean) {
        onScreen = visible
        // Keep the active-chat tracker in step, so notifications are only suppressed while visible.
        if (visible) {
            // A blank contact becomes null, so the tracker never holds an empty name.
            ActiveChatTracker.openChatUsername = _uiState.value.contactUsername
                .ifBlank { null }
            viewModelScope.launch { safeMarkRead() }
        } else {
            // Clearing readSent makes the next setOnScreen(true) send a receipt even when nothing
            // newer has arrived.
            readSent = false  // re-mark read when the chat is shown again
            // The tracker is cleared only if it still names this chat, so another chat's entry is
            // left alone.
            if (ActiveChatTracker.openChatUsername == _uiState.value.contactUsername) {
                ActiveChatTracker.openChatUsername = null
            }
        }
    }

    /** Mark the conversation read if there are new incoming messages. Best-effort. */
    private suspend fun safeMarkRead() {
        val state = _uiState.value
        // Receipts are sent only while the chat is visible and both usernames are known.
        if (!onScreen || state.myUsername.isBlank() || state.contactUsername.isBlank()) return
        val newestIncoming = confirmedMessages
            .filterNot { it.isSentByMe }
            .maxOfOrNull { it.timestampMillis } ?: 0L
        // This skips the write when a receipt was already sent and nothing newer came in. Example:
        // readMark 500 and newest 500 returns here; newest 600 sends and moves readMark to 600.
        if (readSent && newestIncoming <= readMark) return  // nothing new to acknowledge
        // The flags are set before the suspending write, so a second caller arriving meanwhile (a
        // meta update and a batch together) sees nothing new and returns.
        readSent = true
        readMark = maxOf(readMark, newestIncoming)
        try {
            // Group: stamp lastRead only while you are (still) a member.
            state.groupId?.let { gid ->
                if (state.isMember) {
                    // null means no incoming message has been seen yet.
                    val seen = if (newestIncoming > 0L) newestIncoming else null
                    groupStore.markRead(gid, state.myUsername, seen)
                }
                return
            }
            // Pass the newest seen incoming timestamp, or null when there is none.
            val seen = if (newestIncoming > 0L) newestIncoming else null
            conversationStore.markConversationRead(state.myUsername, state.contactUsername, seen)
        } catch (_: Exception) {
            // Best-effort; the next snapshot will retry.
            readSent = false
        }
    }

    /**
     * Combine confirmed + pending into the visible bubbles, stamping my messages with
     * delivery status.
     */
    fun publish() {
        val state = _uiState.value

        // The last-read time for a group sender (a single number — the minimum of the
        // other members' reads). For 1:1 this stays null and the contact's lastReadAt is used.
        val g = group
        // My own username is excluded from the barrier in its trimmed, lowercased form, so my own
        // reads never count as the others' reads.
        val myNorm = state.myUsername.trim().lowercase()
        val groupReadBarrier: Long? =
            g?.let { it.members.filterNot { m -> m == myNorm }.minOfOrNull { m -> it.lastRead[m] ?: 0L } ?: 0L }

        // Messages hidden by "Clear chat" stay hidden.
        val stamped = confirmedMessages.filter { it.timestampMillis > clearedAtMillis }.map { msg ->
            if (!msg.isSentByMe || msg.type == MessageType.SYSTEM) msg
            else {
                // Read is checked before delivered, so a message the contact has read shows SEEN
                // even when the delivered stamp is older.
                val status = when {
                    // Group: seen once every other member has read past it.
                    groupReadBarrier != null -> if (msg.timestampMillis <= groupReadBarrier) DeliveryStatus.SEEN else DeliveryStatus.SENT
                    msg.timestampMillis <= state.otherLastReadMillis -> DeliveryStatus.SEEN
                    msg.timestampMillis <= state.otherDeliveredMillis -> DeliveryStatus.DELIVERED
                    else -> DeliveryStatus.SENT
                }
                msg.copy(deliveryStatus = status)
            }
        }

        val pendingStamped = pending.map {
            it.message.copy(
                deliveryStatus = if (it.failed) DeliveryStatus.FAILED else DeliveryStatus.SENDING
            )
        }

        val merged = (stamped + pendingStamped).sortedBy { it.timestampMillis }
        val ids = merged.map { it.id }.toSet()
        // The selection keeps only messages that are still shown.
        update { it.copy(messages = merged, selectedIds = it.selectedIds intersect ids) }
        // Keep opening this chat instant next time.
        if (_uiState.value.messagesLoaded) cacheKey?.let { ChatMessageCache.put(it, stamped) }
    }

    // ---- Input & typing ----

    /** The user typed something: broadcast typing (debounced). */
    fun onInputChange(text: String) {
        // The draft is stored before the guards, so typing always shows even when no indicator is
        // sent.
        update { it.copy(inputText = text) }
        val state = _uiState.value
        if (state.myUsername.isBlank() || state.contactUsername.isBlank()) return
        // While editing, this is saved — not sent — so it must not set a typing indicator.
        if (state.editingMessage != null || !state.canSend) return

        // Cancelling the pending clear keeps the indicator on while typing continues. Example:
        // keys at 0 s and 2 s clear it at 5 s.
        typingResetJob?.cancel()
        if (text.isNotBlank()) {
            // Indicator write failures are ignored.
            viewModelScope.launch { runCatching { setTyping(true) } }
            // Stop the indicator after 3s of no typing.
            typingResetJob = viewModelScope.launch {
                delay(3_000)
                runCatching { setTyping(false) }
            }
        } else {
            viewModelScope.launch { runCatching { setTyping(false) } }
        }
    }

    /** Sets the typing indicator on either a group or a 1:1 chat. */
    private suspend fun setTyping(on: Boolean) {
        val state = _uiState.value
        // The group path returns here and never writes the 1:1 typing status.
        state.groupId?.let {
            groupStore.setTyping(it, state.myUsername, on)
            return
        }
        conversationStore.setTypingStatus(state.myUsername, state.contactUsername, on)
    }

    /** Start replying to [message]; shows a preview above the input. */
    fun startReply(message: ConversationMessage) {
        update { it.copy(replyingTo = message) }
    }

    fun cancelReply() {
        update { it.copy(replyingTo = null) }
    }

    fun startEdit(message: ConversationMessage) {
        update { it.copy(editingMessage = message, inputText = message.text.orEmpty()) }
    }

    fun cancelEdit() {
        update { it.copy(editingMessage = null, inputText = "") }
    }

    /** Gate outgoing content on the backend-synced admin block (Moderation) and on your
     *  own membership / the admins-only rule. Returns false (and explains why) to block. */
    private fun mayAdd(): Boolean {
        // A moderation block refuses quietly, with no toast here.
        if (Moderation.blocked(Moderation.Action.CHAT) != null) return false
        val state = _uiState.value
        if (state.canSend) return true
        showToast(
            when {
                state.isGroup && !state.isMember -> "You're no longer in this group"
                state.isGroup -> "Only admins can send messages in this group"
                state.blockedByMe -> "Unblock ${state.contactName} to send a message"
                else -> "You can't message this account"
            }
        )
        return false
    }

    /** A locally-built, optimistic [ConversationMessage] carrying the current reply. */
    private fun newMessage(type: MessageType, text: String = ""): ConversationMessage {
        // nanoTime makes the pending id unique; "pending_" marks it as not yet confirmed.
        val now = System.currentTimeMillis()
        return ConversationMessage(
            id = "pending_${System.nanoTime()}",
            senderUsername = _uiState.value.myUsername.trim().lowercase(),
            text = text,
            timestampMillis = now,
            isSentByMe = true,
            type = type,
            replyTo = _uiState.value.replyingTo?.let { toPreview(it) }
        )
    }

    /** Send a text message, or save an edit if one is in progress. */
    fun sendMessage() {
        val state = _uiState.value
        val text = state.inputText.trim()
        if (text.isBlank() || state.myUsername.isBlank() || state.contactUsername.isBlank()) return

        val editing = state.editingMessage
        if (editing != null) {
            // The edit state clears before the write, so the input empties at once.
            update { it.copy(editingMessage = null, inputText = "") }
            viewModelScope.launch {
                // Update the sent message's text in place.
                if (text == editing.text) return@launch
                // Only the text and the edited mark change; id and timestamp stay the same.
                val updated = editing.copy(text = text, isEdited = true)
                val groupId = state.groupId
                val g = group
                if (groupId != null && g != null) {
                    groupStore.edit(groupId, state.myUsername, updated.id, text)
                } else {
                    conversationStore.editMessage(state.myUsername, state.contactUsername, updated.id, text)
                }
            }
            return
        }

        // Only new messages pass through mayAdd; the edit branch above returns before it.
        if (!mayAdd()) return
        val message = newMessage(MessageType.TEXT, text)
        update { it.copy(inputText = "", replyingTo = null) }
        // The reset timer is dropped; deliver clears the typing indicator itself.
        typingResetJob?.cancel()
        queueAndSend(message)
    }

    /** A quick shortcut reply: send the given text at once.
     *  Uses the same optimistic + reply-aware [queueAndSend] path as a typed message. */
    fun sendQuickReply(text: String) {
        if (text.isBlank() || !mayAdd()) return
        val message = newMessage(MessageType.TEXT, text.trim())
        // A quick reply is its own send — clear the draft and any reply banner.
        update { it.copy(inputText = "", replyingTo = null) }
        queueAndSend(message)
    }

    /** Send a photo, optionally with a caption. */
    fun sendImage(uri: Uri, caption: String) {
        sendImages(listOf(uri), caption)
    }

    /**
     * Send up to 10 photos as a batch.
     *
     * Each image is placed in the timeline immediately and sent through the normal
     * optimistic / reply-aware messaging path. The caption travels with the first
     * image; the remaining images are captionless.
     */
    fun sendImages(uris: List<Uri>, caption: String) {
        if (uris.isEmpty() || !mayAdd()) return
        // Only the first 10 are sent; extra Uris are dropped without a toast. Example: 12 picked
        // gives 10 bubbles.
        val batch = uris.take(10)
        // Each image gets timestamp + index and an index-suffixed id, so the order holds and ids
        // stay distinct within one millisecond.
        batch.forEachIndexed { index, uri ->
            val optimistic = newMessage(MessageType.IMAGE, if (index == 0) caption.trim() else "")
                .copy(
                    id = "pending_${System.nanoTime()}_$index",
                    timestampMillis = System.currentTimeMillis() + index,
                    mediaUrl = uri.toString()
                )
            // The local Uri sits in mediaUrl so the bubble can render before the upload replaces
            // it with a URL.
            queueAndSend(optimistic, localMediaUri = uri.toString())
        }
        // The reply is cleared after the loop, so every image in the batch carries the same reply
        // preview, because newMessage reads replyingTo.
        update { it.copy(inputText = "", replyingTo = null) }
    }

    /** Send a recorded voice note; the file is uploaded when the message is delivered. */
    fun sendVoice(file: File, durationMs: Long) {
        // A blocked send discards the recording.
        if (!mayAdd()) { file.delete(); return }
        // Upload the audio file (a local file Uri) rather than embedding it in Firestore.
        val localUri = Uri.fromFile(file).toString()
        val message = newMessage(MessageType.VOICE).copy(
            mediaUrl = localUri,
            durationMs = durationMs
        )
        // Cleared after newMessage has copied the reply preview into the message.
        update { it.copy(replyingTo = null) }
        queueAndSend(message, localMediaUri = localUri)
    }

    /**
     * Send a document (any file type) as a `document` message.
     *
     * Files over 200 MB are refused with a toast, without adding a bubble.
     */
    fun sendDocument(uri: Uri) {
        if (!mayAdd()) return
        val (fileName, sizeBytes) = ChatFiles.info(appContext, uri)
        // 209_715_200 = 200 × 1024 × 1024 bytes.
        if (sizeBytes > 209_715_200L) {
            showToast("This file is ${formatFileSize(sizeBytes)}. Documents can be up to 200 MB.")
            return
        }
        val message = newMessage(MessageType.DOCUMENT).copy(
            mediaUrl = uri.toString(),
            fileName = fileName,
            fileSize = sizeBytes.coerceAtLeast(0),
        )
        update { it.copy(replyingTo = null) }
        queueAndSend(message, localMediaUri = uri.toString())
    }

    /** Share a place as a location message. */
    fun sendLocation(place: ChatLocation.Place) {
        if (!mayAdd()) return
        val message = newMessage(MessageType.LOCATION).copy(
            latitude = place.latitude,
            longitude = place.longitude,
            place = place.name,
        )
        update { it.copy(replyingTo = null) }
        queueAndSend(message)
    }

    /** Share one of the user's following as a contact message. */
    fun sendContact(person: GroupFriend) {
        if (!mayAdd()) return
        val message = newMessage(MessageType.CONTACT).copy(
            contactUsername = person.username,
            contactName = person.name,
            contactPhoto = person.photoUri,
        )
        update { it.copy(replyingTo = null) }
        queueAndSend(message)
    }

    /** Send one of the built-in stickers. A sticker sends at once, with no caption step. */
    fun sendSticker(sticker: ChatSticker) {
        if (!mayAdd()) return
        // Newlines become spaces so the label stays one line in previews.
        val message = newMessage(MessageType.STICKER, sticker.label.replace('\n', ' '))
            .copy(sticker = sticker.id)
        update { it.copy(replyingTo = null) }
        queueAndSend(message)
    }

    /**
     * People the user follows, for the Contact share picker. Loaded on demand like
     * [forwardTargets].
     */
    suspend fun contactCandidates(): List<GroupFriend> {
        val me = userSession.currentUser.value ?: return emptyList()
        // Following names are normalized, blanks dropped and duplicates removed before the lookup.
        val usernames = me.followingUsernames
            .map { it.trim().lowercase() }
            .filter { it.isNotBlank() }
            .distinct()
        // A failed lookup yields an empty picker.
        val accounts = runCatching { userRepository.getAccountsByUsernames(usernames) }.getOrDefault(emptyList())
        return accounts
            .map {
                GroupFriend(
                    username = it.username.trim().lowercase(),
                    name = "${it.firstName} ${it.lastName}".trim().ifBlank { it.username.removePrefix("@") },
                    photoUri = it.profilePhotoUri
                )
            }
            .sortedBy { it.name.lowercase() }
    }

    /** Add an optimistic bubble and write through the sent/received path. */
    private fun queueAndSend(message: ConversationMessage, localMediaUri: String? = null) {
        // The bubble is added and shown before any network work; deliver looks it up by id, so
        // this must come first.
        pending = pending + PendingMessage(message, localMediaUri)
        publish()
        if (ChatPrefs.sounds.value) soundPlayer.play(appContext, R.raw.sendtone)
        deliver(message.id)
    }

    /** Re-attempt a failed message. */
    fun retry(messageId: String) {
        // Retry keeps localMediaUri, so media is uploaded again.
        pending = pending.map {
            if (it.message.id == messageId) it.copy(failed = false) else it
        }
        publish()
        deliver(messageId)
    }

    /**
     * Push [pendingId] via the sent/received path. Upload any local media (image, voice,
     * or a picked document) first; mark the bubble failed on error. The confirming
     * snapshot removes it from [pending] via [onConfirmed].
     */
    private fun deliver(pendingId: String) {
        // State is captured once; the group or 1:1 choice uses the chat as it was when delivery
        // began.
        val state = _uiState.value
        // Nothing happens if the id is no longer pending.
        val pend = pending.firstOrNull { it.message.id == pendingId } ?: return
        val message = pend.message
        val local = pend.localMediaUri
        // Sending ends the typing indicator.
        viewModelScope.launch { runCatching { setTyping(false) } }

        viewModelScope.launch {
            // Resolve local media to an uploaded URL. Progress drives a per-bubble
            // percentage; on failure the bubble turns red so the user can retry.
            val sendable = when {
                local != null -> {
                    // A picked document is a content Uri, so it takes its own upload path.
                    if (message.type == MessageType.DOCUMENT) {
                        // message.id is the stamp, so each bubble stages and uploads under its own
                        // name; "document" is used when there is no file name.
                        uploadDocument(pendingId, local, message.fileName ?: "document", message.id)
                            ?.let { message.copy(mediaUrl = it) }
                            ?: run {
                                markFailed(pendingId, "Couldn't upload the file — tap to retry")
                                null
                            }
                    } else {
                        // Progress is throttled per bubble: it updates on the first tick, after a
                        // jump of at least 5 points, or at 100. Example: 0→3 is skipped
                        // and 0→5 is applied.
                        val progress: (Int) -> Unit = { p ->
                            viewModelScope.launch { update { s ->
                                val shown = s.uploadProgress[pendingId]
                                if (shown == null || p - (shown * 100).toInt() >= 5 || p >= 100) {
                                    s.copy(uploadProgress = s.uploadProgress + (pendingId to p.coerceIn(0, 100) / 100f))
                                } else s
                            } }
                        }
                        // Uploads run on IO. Other types keep whatever mediaUrl they already
                        // carry.
                        val url = withContext(Dispatchers.IO) {
                            when (message.type) {
                                MessageType.IMAGE -> mediaUploader.uploadImage(appContext, local, progress)
                                MessageType.VOICE -> mediaUploader.uploadVoice(appContext, local, progress)
                                else -> message.mediaUrl
                            }
                        }
                        if (url != null) {
                            message.copy(mediaUrl = url)
                        } else {
                            // This has the same effect as markFailed, with wording chosen by
                            // message type.
                            pending = pending.map { if (it.message.id == pendingId) it.copy(failed = true) else it }
                            publish()
                            val what = when (message.type) {
                                MessageType.IMAGE -> "a photo"
                                MessageType.VOICE -> "a voice note"
                                else -> "the file"
                            }
                            showToast("Couldn't upload $what — tap to retry")
                            null
                        }
                    }
                }
                else -> message
            }
            // The failure was already shown and the bubble stays pending for retry.
            if (sendable == null) return@launch

            try {
                val groupId = state.groupId
                val g = group
                // The group path needs both the id and a loaded group; the member list comes from
                // the live snapshot.
                if (groupId != null && g != null) {
                    // Written once into the group's messages, which every member reads.
                    val me = userSession.currentUser.value ?: return@launch
                    groupStore.send(
                        g, me, sendable.text.orEmpty(), sendable.type, sendable.mediaUrl, sendable.durationMs,
                        sendable.replyTo, sendable.isForwarded, extraFields(sendable),
                    )
                } else {
                    conversationStore.sendMessage(
                        fromUsername = state.myUsername,
                        toUsername = state.contactUsername,
                        text = sendable.text.orEmpty(),
                        type = sendable.type,
                        mediaUrl = sendable.mediaUrl,
                        durationMs = sendable.durationMs,
                        replyTo = sendable.replyTo,
                        forwarded = sendable.isForwarded,
                        extra = extraFields(sendable),
                    )
                }
                // Delivered to the server: clear the uploading state. `pending` stays
                // until the snapshot confirms it.
                update {
                    // Only this bubble's entry is removed, so another upload's progress is kept.
                    it.copy(uploadProgress = it.uploadProgress - pendingId)
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so a cancelled scope is not shown as a failed send.
                if (e is CancellationException) throw e
                pending = pending.map { if (it.message.id == pendingId) it.copy(failed = true) else it }
                publish()
                showToast("Couldn't send. Tap to retry")
                // The uploading flag must drop if the send throws after the upload,
                // or its bubble would show a spinner forever.
                update {
                    it.copy(uploadProgress = it.uploadProgress - pendingId)
                }
            }
        }
    }

    /**
     * Stage a content-Uri document into a cache file and upload it to the VPS. Returns
     * the uploaded URL, or null when the file can't be read or is over 200 MB.
     */
    suspend fun uploadDocument(pendingId: String, localUri: String, name: String, stamp: String): String? {
        // Characters outside [A-Za-z0-9._-] become "_", and the last 80 are kept so the extension
        // survives. Example: "my report (1).pdf" becomes "my_report__1_.pdf".
        val safeName = name.replace(Regex("[^A-Za-z0-9._-]"), "_").takeLast(80)
        val staged = withContext(Dispatchers.IO) {
            runCatching {
                val target = File(appContext.cacheDir, "doc_${stamp}_$safeName")
                // A null stream leaves no file, and takeIf below yields null.
                appContext.contentResolver.openInputStream(Uri.parse(localUri))?.use { input ->
                    FileOutputStream(target).use { input.copyTo(it) }
                }
                // An empty copy is treated as unreadable.
                target.takeIf { it.exists() && it.length() > 0L }
            }.getOrNull()
        } ?: return null
        // Checked again on the bytes actually copied.
        if (staged.length() > 209_715_200L) {
            staged.delete()
            showToast("Documents can be up to 200 MB")
            return null
        }
        // Starting at -1, the first applied tick is 4 (4 - (-1) = 5), then each further 5 points,
        // then 100.
        var last = -1
        update { it.copy(uploadProgress = it.uploadProgress + (pendingId to 0f)) }
        return try {
            mediaUploader.uploadFile(staged, "chat_doc_${stamp}_$safeName") { fraction ->
                val p = (fraction * 100).toInt()
                if (p - last >= 5 || p >= 100) {
                    last = p
                    viewModelScope.launch { update { s -> if (pendingId in s.uploadProgress) s.copy(uploadProgress = s.uploadProgress + (pendingId to p / 100f)) else s } }
                }
            }
        } finally {
            // The staged copy is deleted whether the upload returns or throws.
            staged.delete()
        }
    }

    /** Flag a pending bubble as failed and explain why in a toast. */
    fun markFailed(pendingId: String, reason: String) {
        pending = pending.map { if (it.message.id == pendingId) it.copy(failed = true) else it }
        publish()
        showToast(reason)
    }

    // ---- Messages: select / star / delete / react ----

    fun toggleSelect(message: ConversationMessage) {
        // Pending and system bubbles have no server message to act on, so they can't be selected.
        if (message.id.startsWith("pending_") || message.type == MessageType.SYSTEM) return
        update {
            val next = if (message.id in it.selectedIds) it.selectedIds - message.id else it.selectedIds + message.id
            it.copy(selectedIds = next)
        }
    }

    fun selectOnly(message: ConversationMessage) {
        if (message.id.startsWith("pending_") || message.type == MessageType.SYSTEM) return
        update { it.copy(selectedIds = setOf(message.id)) }
    }

    fun clearSelection() = update { it.copy(selectedIds = emptySet()) }

    /** Toggle [emoji] as your single reaction on a message. Tapping the emoji you already
     *  reacted with removes it; a different emoji replaces yours (one reaction per person). */
    fun react(message: ConversationMessage, emoji: String) {
        val state = _uiState.value
        val me = state.myUsername.trim().lowercase()
        // Compared against the reactions entry keyed by my trimmed, lowercased name; the same
        // emoji again sends null to remove it.
        val remove = message.reactions[me] == emoji
        viewModelScope.launch {
            val gid = state.groupId
            if (gid != null) groupStore.setReaction(gid, state.myUsername, message.id, if (remove) null else emoji)
            else conversationStore.setReaction(state.myUsername, state.contactUsername, message.id, if (remove) null else emoji)
        }
        // The selection clears at once without waiting for the write.
        clearSelection()
    }

    fun starSelected() {
        val state = _uiState.value
        star(state.selectedMessages)
    }

    /** Star (if any are unstarred) or unstar the given messages — used by the context menu. */
    fun star(messages: List<ConversationMessage>) {
        val state = _uiState.value
        // If any message is unstarred, all are starred; only an all-starred set is unstarred.
        val makeStarred = messages.any { !it.isStarred }
        val ids = messages.map { it.id }
        viewModelScope.launch {
            setStarredMessages(state, this@IndividualChatViewModel, ids, makeStarred)
        }
        showToast(if (makeStarred) "Starred" else "Unstarred")
        clearSelection()
    }

    fun deleteSelectedForMe() {
        val state = _uiState.value
        val ids = state.selectedIds.toList()
        viewModelScope.launch { conversationStore.deleteForMe(state.myUsername, state.contactUsername, ids) }
        clearSelection()
    }

    /** True when every message in the set may be deleted for everyone. */
    fun canDeleteForEveryone(messages: List<ConversationMessage>): Boolean {
        val state = _uiState.value
        // An empty set is false; another member's message also needs me to be a group admin and
        // still a member.
        return messages.isNotEmpty() && messages.all { m ->
            !m.isDeleted && (m.isSentByMe || (state.isGroup && state.isAdmin && state.isMember))
        }
    }

    /** Delete the selected messages for everyone. Your own, or (in a group) any member's
     *  when you're an admin. */
    fun deleteSelectedForEveryone() {
        val state = _uiState.value
        val targets = state.selectedMessages.filter {
            !it.isDeleted && (it.isSentByMe || (state.isGroup && state.isAdmin))
        }
        viewModelScope.launch {
            val g = group
            targets.forEach { m ->
                if (state.groupId != null && g != null) {
                    groupStore.deleteForEveryone(g, state.myUsername, m.id)
                } else {
                    conversationStore.deleteForEveryone(state.myUsername, state.contactUsername, m.id)
                }
            }
        }
        clearSelection()
    }

    /** Pin [message] in this chat. */
    fun pin(message: ConversationMessage) {
        val state = _uiState.value
        viewModelScope.launch { conversationStore.pinMessage(state.myUsername, state.contactUsername, toPreview(message)) }
        showToast("Message pinned")
        clearSelection()
    }

    /** Unpin the pinned message. */
    fun unpin() {
        val state = _uiState.value
        viewModelScope.launch { conversationStore.pinMessage(state.myUsername, state.contactUsername, null) }
    }

    // ---- Forward ----

    /** The conversations a message can be forwarded to — your inbox minus anyone you've
     *  blocked, plus the groups you may send in, newest first. Loaded on demand. */
    suspend fun forwardTargets(): List<ConversationSummary> {
        val me = _uiState.value.myUsername
        // One-to-one chats — a failed read must not hide the whole picker.
        val individual = try {
            // A failed read of 1:1 chats yields none, and the groups are still listed.
            conversationStore.getConversationsSummaryForUser(me).filter { !it.isBlockedByMe }
        } catch (_: Exception) {
            emptyList()
        }
        // Group chats you belong to; groups where you can't send are left out.
        val groups = groupStore.myGroups(me).filter { it.canSend(me) }
        // forward() resolves group keys against this map, so it uses the groups from the latest
        // forwardTargets call.
        forwardGroups = groups.associateBy { "group:${it.id}" }
        val groupRows = groups.map {
            ConversationSummary(
                otherUsername = "group:${it.id}",
                otherName = it.name,
                otherPhotoUri = it.photoUri,
                lastMessage = it.lastMessage,
                lastTimeLabel = "",
                lastTimestamp = it.lastTimestamp,
                unreadCount = 0,
                groupId = it.id,
                memberCount = it.members.size
            )
        }
        // Both kinds are merged and sorted newest first.
        return (individual + groupRows).sortedByDescending { it.lastTimestamp }
    }

    /**
     * Forward the given messages to each target chat as fresh messages (new id, new
     * timestamp, marked forwarded). Deleted, system and pending bubbles are skipped;
     * media travels by its stored URL.
     */
    fun forward(messages: List<ConversationMessage>, targets: List<String>) {
        val me = _uiState.value
        val user = userSession.currentUser.value
        // Sorted oldest first so the copies keep their original order.
        val eligible = messages
            .filter { !it.isDeleted && !it.id.startsWith("pending_") && it.type != MessageType.SYSTEM }
            .sortedBy { it.timestampMillis }
        viewModelScope.launch {
            targets.forEach { targetKey ->
                // Forwarded copies get fresh, increasing ids and timestamps.
                var stamp = System.currentTimeMillis()
                // ++stamp gives each copy a later id and time. Example: now = 1000 and three
                // messages give 1001, 1002, 1003. The stamp restarts for each target.
                eligible.forEach { msg ->
                    val copy = msg.copy(
                        id = "forwarded_${++stamp}",
                        senderUsername = me.myUsername.trim().lowercase(),
                        timestampMillis = stamp,
                        replyTo = null,
                        isForwarded = true,
                        deliveryStatus = DeliveryStatus.SENDING,
                    )
                    // Each copy is sent on its own, so one failure doesn't stop the rest.
                    runCatching {
                        val g = forwardGroups[targetKey]
                        when {
                            g != null -> user?.let {
                                groupStore.send(g, it, copy.text.orEmpty(), copy.type, copy.mediaUrl, copy.durationMs, null, true, extraFields(copy))
                            }
                            // A group key missing from forwardGroups is skipped rather than sent
                            // as a username.
                            targetKey.startsWith("group:") -> Unit   // group since left — skip
                            else -> conversationStore.sendMessage(me.myUsername, targetKey, copy.text.orEmpty(), copy.type, copy.mediaUrl, copy.durationMs, null, true, extraFields(copy))
                        }
                    }
                }
            }
        }
        // The toast shows at once, before the writes finish.
        showToast(if (targets.size == 1) "Forwarded" else "Forwarded to ${targets.size} chats")
        clearSelection()
    }

    // ---- Chat options ----

    fun toggleMute() {
        val state = _uiState.value
        viewModelScope.launch {
            conversationStore.setFlag(state.myUsername, state.contactUsername, ConversationFlag.MUTED, !state.isMuted)
        }
        // The toast uses the state before the toggle; the new flag arrives through the meta
        // listener.
        showToast(if (state.isMuted) "Notifications on" else "Chat muted")
    }

    fun toggleBlock() {
        val state = _uiState.value
        // Blocking applies only to 1:1 chats.
        if (state.isGroup) return
        viewModelScope.launch {
            conversationStore.setFlag(state.myUsername, state.contactUsername, ConversationFlag.BLOCKED, !state.blockedByMe)
        }
        showToast(if (state.blockedByMe) "${state.contactName} unblocked" else "${state.contactName} blocked")
    }

    fun clearChat() {
        val state = _uiState.value
        // The local cache is dropped at once; the server clear runs separately.
        cacheKey?.let { ChatMessageCache.remove(it) }
        viewModelScope.launch { conversationStore.clearChat(state.myUsername, state.contactUsername) }
        showToast("Chat cleared")
    }

    /** Leave the open group and report the outcome in a toast either way. */
    fun leaveGroup() {
        // Nothing happens when no group is loaded or no user is signed in.
        val g = group ?: return
        val user = userSession.currentUser.value ?: return
        viewModelScope.launch {
            val removed = groupStore.leave(g, user)
            showToast(if (removed) "You left the group" else "Couldn't leave the group. Check your internet.")
        }
    }

    /** Show a short transient note above the input bar. */
    fun showToast(message: String) {
        // The timer clears only its own toast. Example: A at 0 s and B at 1 s; A's timer at 2.2 s
        // leaves B, which clears at 3.2 s.
        update { it.copy(toast = message) }
        viewModelScope.launch {
            delay(2_200)
            if (_uiState.value.toast == message) update { it.copy(toast = null) }
        }
    }

    fun toPreview(m: ConversationMessage) = ReplyPreview(
        messageId = m.id,
        senderUsername = m.senderUsername,
        text = when (m.type) {
            // A photo with a caption previews the caption; an uncaptioned one shows "Photo".
            MessageType.IMAGE -> m.text?.takeIf { it.isNotBlank() } ?: "Photo"
            MessageType.VOICE -> "Voice message"
            MessageType.DOCUMENT -> m.fileName ?: "Document"
            MessageType.LOCATION -> m.place ?: "Location"
            MessageType.CONTACT -> m.contactName ?: "Contact"
            MessageType.STICKER -> "Sticker"
            else -> m.text.orEmpty()
        },
        type = m.type
    )

    /**
     * The call-log listener is not tied to viewModelScope, so it must be removed by hand.
     */
    override fun onCleared() {
        super.onCleared()
        callLogReg?.remove()
        ActiveChatTracker.openChatUsername = null
    }

    // ---- Call-suggest chip ----

    /**
     * Watch this contact's entries in your call log (queried on peerUsername) and show the
     * chip for the latest inbound call tagged `stranger`.
     */
    private fun watchCallSuggest(contactUsername: String) {
        val me = userSession.currentUser.value ?: return
        val uid = me.uid ?: return
        // Any earlier registration is removed before attaching, so only one listener runs.
        callLogReg?.remove()
        val ref = FirebaseFirestore.getInstance()
            .collection("call_log").document(uid).collection("items")
        // The peer is queried in trimmed, lowercased form.
        callLogReg = ref.whereEqualTo("peerUsername", contactUsername.trim().lowercase())
            .addSnapshotListener { snap, _ ->
                val latest = snap?.documents
                    ?.filter { it.getString("direction") == "in" && it.getBoolean("stranger") == true }
                    ?.maxByOrNull { it.getLong("at") ?: 0L }
                // When there is no matching call, the chip clears.
                update {
                    it.copy(callSuggest = latest?.let { d ->
                        CallSuggest(
                            callId = d.id,                    // one call ⇒ one chip
                            video = d.getString("kind") == "video",
                            missed = d.getString("result").let { r -> r != "answered" && r != "declined" }
                        )
                    })
                }
                // The hide rules are applied after every snapshot.
                refreshCallSuggest()
            }
    }

    /** Hide the chip if you follow them, if they're blocked by you, or if this chip was
     *  already dismissed. */
    fun refreshCallSuggest() {
        val me = _uiState.value
        val suggest = me.callSuggest ?: return
        val user = userSession.currentUser.value
        // Follows are matched ignoring case.
        val followingHim = user?.followingUsernames.orEmpty().any { it.equals(me.contactUsername, ignoreCase = true) }
        if (me.blockedByMe || followingHim || suggestPrefs.getBoolean(suggest.callId, false)) {
            update { it.copy(callSuggest = null) }
        }
    }

    fun dismissCallSuggest() {
        val suggest = _uiState.value.callSuggest ?: return
        // Stored per call id in SharedPreferences, so a dismissed chip stays hidden after the
        // screen is reopened.
        suggestPrefs.edit().putBoolean(suggest.callId, true).apply()
        update { it.copy(callSuggest = null) }
    }

    /** Dismiss the chip and block the caller, unless already blocked. */
    fun blockFromCallSuggest() {
        dismissCallSuggest()
        // toggleBlock flips the flag, so the guard makes this only ever block.
        if (!_uiState.value.blockedByMe) toggleBlock()
    }

    /** Follow the caller back in one tap: update the cached user at once, then follow
     *  on the server and report the outcome. */
    fun followBackFromCallSuggest() {
        val me = _uiState.value
        val user = userSession.currentUser.value ?: return
        dismissCallSuggest()  // you follow them now — the chip is no longer needed
        // The cached user changes before the server call; filterNot plus append keeps one entry,
        // matched ignoring case.
        userSession.updateCachedUser(
            user.copy(
                followingUsernames = user.followingUsernames
                    .filterNot { it.equals(me.contactUsername, ignoreCase = true) } + me.contactUsername
            )
        )
        viewModelScope.launch {
            val ok = runCatching { userRepository.followUser(user.uid, user.username, me.contactUsername) }
                .getOrDefault(false)
            showToast(if (ok) "You're following ${me.contactName}" else "Couldn't follow. Check your internet and try again.")
        }
    }

    /**
     * The window grows by this many: 200, then 400, then 600.
     */
    private companion object {
        // Messages per page of history.
        const val PAGE_SIZE = 200
    }
}
