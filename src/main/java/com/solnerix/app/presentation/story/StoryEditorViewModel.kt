/*
 * Holds Compose state for a story editor: people to mention, taken from the signed-in user's
 * following list and from a user search that waits for typing to pause, plus a list of music
 * tracks. Each loader starts a coroutine in viewModelScope and writes its result into observable
 * properties that the UI reads. If either user lookup fails, its list becomes empty. Publishing is
 * passed to StoryPublisher, and no result comes back. toPerson builds each mention entry from a
 * RegisteredUser.
 */
package com.solnerix.app.presentation.story

import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.story.LibraryTrack
import com.solnerix.app.data.story.StoryEdit
import com.solnerix.app.data.story.StoryMusicLibrary
import com.solnerix.app.data.story.StoryPublisher
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Supplies the data the story editor works with: people to mention (your
 * following, plus a search over all users), the music library, and the
 * publisher that publishes an edited story.
 */
class StoryEditorViewModel @Inject constructor(
    private val publisher: StoryPublisher,
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
) : ViewModel() {

    var following by mutableStateOf<List<MentionPerson>>(emptyList())
        private set
    var results by mutableStateOf<List<MentionPerson>>(emptyList())
        private set
    var searching by mutableStateOf(false)
        private set
    var library by mutableStateOf<List<LibraryTrack>>(emptyList())
        private set
    var libraryLoading by mutableStateOf(false)
        private set

    private var followingLoaded = false
    private var searchJob: Job? = null

    val myUsername: String get() = userSession.currentUser.value?.username.orEmpty()
    val myPhoto: String? get() = userSession.currentUser.value?.profilePhotoUri

    /** Your following list, resolved to display names. Loaded only once. */
    fun loadFollowing() {
        // The flag is set before the launch, so later calls do nothing and an empty or failed
        // fetch is never retried. At most 80 usernames are sent.
        if (followingLoaded) return
        followingLoaded = true
        val usernames = userSession.currentUser.value?.followingUsernames.orEmpty().take(80)
        if (usernames.isEmpty()) return
        viewModelScope.launch {
            following = runCatching { userRepository.getAccountsByUsernames(usernames) }
                .getOrElse { emptyList() }
                .map { it.toPerson() }
                .sortedBy { it.name.lowercase() }
        }
    }

    fun search(query: String) {
        // Cancelling the previous job means that typing "@ann" and then "@anna" within 300 ms
        // queries only "anna". A query shorter than two characters, after trimming and dropping
        // the "@", clears the results at once.
        searchJob?.cancel()
        val clean = query.trim().removePrefix("@")
        if (clean.length < 2) {
            results = emptyList(); searching = false; return
        }
        searchJob = viewModelScope.launch {
            delay(300)
            searching = true
            // CancellationException is rethrown so that a replaced search stops instead of
            // overwriting the results with an empty list.
            results = runCatching { userRepository.searchByNameOrUsername(clean, myUsername) }
                .getOrElse { if (it is CancellationException) throw it; emptyList() }
                .map { it.toPerson() }
                .take(40)
            searching = false
        }
    }

    fun loadLibrary(force: Boolean = false) {
        // Returns early while a load is running, or when tracks are already held and force is
        // false. force is also passed through to the library load.
        if (libraryLoading || (library.isNotEmpty() && !force)) return
        libraryLoading = true
        viewModelScope.launch {
            library = StoryMusicLibrary.load(force)
            libraryLoading = false
        }
    }

    /** Hands the story off to the publisher without waiting for a result. */
    fun share(media: Uri, isImage: Boolean, edit: StoryEdit, caption: String) {
        publisher.publish(media, isImage, edit, caption)
    }

    /**
     * If both names are empty, "$firstName $lastName" trims to blank, so the display name falls
     * back to the username.
     */
    private fun RegisteredUser.toPerson() = MentionPerson(
        username = username,
        name = "$firstName $lastName".trim().ifBlank { username },
        photo = profilePhotoUri,
    )
}
