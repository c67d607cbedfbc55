package com.solnerix.app.presentation.chat.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.ReplyPreview

import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Backs the story viewer:
 *
 *  - **Viewers**: resolves the usernames recorded on a story into real
 *    accounts, in reverse of the recorded order.
 *  - **Reply / reaction**: forwards the text to the story owner as a regular
 *    conversation message, tagged with the story
 *    ([com.solnerix.app.domain.model.ReplyPreview] id "status_…").
 *  - **Manage**: uploading, listing and deleting my own statuses.
 */
class StoryViewerHelperViewModel @Inject constructor(
    private val storyStore: StoryStore,
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
    private val conversationStore: ConversationStore,
) : ViewModel() {

    private val _viewers = mutableStateOf<List<RegisteredUser>>(emptyList())
    val viewers: State<List<RegisteredUser>> = _viewers

    private val _loadingViewers = mutableStateOf(false)
    val loadingViewers: State<Boolean> = _loadingViewers

    private val _toast = mutableStateOf<String?>(null)
    val toast: State<String?> = _toast

    private var viewersJob: Job? = null

    /**
     * Empty when no user is signed in, which makes isMine false for every story.
     */
    val myUsername: String get() = userSession.currentUser.value?.username?.trim()?.lowercase().orEmpty()
    val myPhotoUri: String? get() = userSession.currentUser.value?.profilePhotoUri
    val myName: String get() = userSession.currentUser.value?.firstName.orEmpty()

    fun isMine(story: StoryItem?): Boolean =
        story != null && myUsername.isNotBlank() && story.ownerUsername.trim().lowercase() == myUsername

    /**
     * Resolved owner accounts, cached by trimmed lowercase username. Each
     * username is requested at most once.
     */
    private val _owners = mutableStateMapOf<String, RegisteredUser>()
    val owners: Map<String, RegisteredUser> get() = _owners
    private val requestedOwners = mutableSetOf<String>()

    fun loadOwner(username: String) {
        val key = username.trim().lowercase()
        // The key is recorded before the lookup and never removed, so a failed or empty lookup is
        // not retried for that username.
        if (key.isBlank() || !requestedOwners.add(key)) return
        viewModelScope.launch {
            runCatching { userRepository.getAccountByUsername(key) }
                .onSuccess { account ->
                    if (account != null) _owners[key] = account
                }
        }
    }

    /** Resolves viewer usernames → accounts, newest first. */
    fun loadViewers(story: StoryItem) {
        // Cancelling the previous lookup keeps a slower earlier request from overwriting the
        // viewers of the story opened since.
        viewersJob?.cancel()
        // Drops blank entries and my own username (ignoring case and surrounding spaces), and keeps
        // only the first of each repeated name.
        val names = story.viewedByUsernames.filter { it.isNotBlank() && it.trim().lowercase() != myUsername }.distinctBy { it.trim().lowercase() }
        _viewers.value = emptyList()
        if (names.isEmpty()) {
            _loadingViewers.value = false
            return
        }
        _loadingViewers.value = true
        viewersJob = viewModelScope.launch {
            // A failed lookup counts as no accounts, so the loading flag is still cleared below.
            val accounts = runCatching { userRepository.getAccountsByUsernames(names) }
                .onFailure { if (it is CancellationException) throw it }
                .getOrDefault(emptyList())
            // Keyed by trimmed lowercase username so "Ali " recorded on the story still matches an
            // account named "ali".
            val byName = accounts.associateBy { it.username.trim().lowercase() }
            // Reverse the recorded order so the newest viewers come first.
            _viewers.value = names.asReversed().mapNotNull { byName[it.trim().lowercase()] }
            _loadingViewers.value = false
        }
    }

    fun markViewed(storyId: String) {
        // Without a signed-in user no view is recorded.
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch { storyStore.markStoryViewed(storyId, me.username) }
    }

    fun clearToast() { _toast.value = null }

    /** Sends [text] as a chat message replying to the story. */
    fun sendReply(story: StoryItem, text: String) {
        val trimmed = text.trim()
        if (trimmed.isEmpty()) return
        send(story, trimmed, "Reply sent")
    }

    /** A quick emoji reaction — just a one-tap message to the owner. */
    fun sendReaction(story: StoryItem, emoji: String) {
        send(story, emoji, "Reaction sent")
    }

    private fun send(story: StoryItem, text: String, confirmation: String) {
        val me = userSession.currentUser.value ?: return
        // isMine is false when no one is signed in, but that case already returned above.
        if (isMine(story)) return // No replying to yourself.
        val preview = ReplyPreview(
            messageId = "status_${story.id}",
            senderUsername = story.ownerUsername,
            text = if (story.title.isBlank()) "Status" else "Status · ${story.title.take(60)}",
        )
        viewModelScope.launch {
            val sent = runCatching {
                conversationStore.sendMessage(
                    fromUsername = me.username,
                    toUsername = story.ownerUsername,
                    text = text,
                    replyTo = preview,
                )
            }.getOrDefault(false)
            // Thrown errors map to false, so the user always gets one of the two toasts.
            _toast.value = if (sent) confirmation else "Couldn't send. Check your connection."
        }
    }

    fun deleteStory(story: StoryItem, onDone: (ok: Boolean) -> Unit = {}) {
        viewModelScope.launch {
            val ok = runCatching { storyStore.deleteStory(story.id, myUsername) }.getOrDefault(false)
            _toast.value = if (ok) "Status deleted" else "Couldn't delete the status"
            // Called after the toast on both success and failure.
            onDone(ok)
        }
    }

    // ── Uploading & managing my own statuses ──

    private var myStoriesStarted = false

    /** My active statuses, as streamed by the store. */
    private val _myStories = mutableStateOf<List<StoryItem>>(emptyList())
    val myStories: State<List<StoryItem>> = _myStories

    private val _uploadState = mutableStateOf(StatusUploadState.IDLE)
    val uploadState: State<StatusUploadState> = _uploadState

    /** Adds a status with the trimmed caption and reports the outcome
     *  through [uploadState] and a toast. Ignored while an upload runs. */
    fun uploadStory(uri: String, caption: String) {
        val me = userSession.currentUser.value ?: return
        // The state is set before launching, so a second tap during an upload returns here instead
        // of adding a second status.
        if (_uploadState.value == StatusUploadState.UPLOADING) return
        _uploadState.value = StatusUploadState.UPLOADING
        viewModelScope.launch {
            val ok = runCatching { storyStore.addStory(me.username, uri, caption.trim()) }
                .getOrDefault(false)
            _uploadState.value = if (ok) StatusUploadState.DONE else StatusUploadState.FAILED
            _toast.value = if (ok) "Status shared"
            else "Upload failed. You can have up to 30 active statuses."
        }
    }

    fun resetUploadState() { _uploadState.value = StatusUploadState.IDLE }

    /** Starts the live stream of my own active statuses (idempotent). */
    fun startMyStories() {
        // A blank username leaves the flag unset, so a later call after sign-in can still start
        // the stream.
        if (myStoriesStarted || myUsername.isBlank()) return
        myStoriesStarted = true
        viewModelScope.launch {
            storyStore.listenToStoriesForUser(myUsername).collect { _myStories.value = it }
        }
    }

}
