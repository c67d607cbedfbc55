/*
 * Holds the profile screen's state for whoever is signed in and carries out that user's profile
 * and status edits. The init block watches the session user: on each change it rebuilds the state,
 * then runs five live listeners (own reels, saved reels, tagged reels, statuses, pinned statuses)
 * that each patch one part of uiState. Edit methods write through the repositories or stores and
 * then show a timed message. Raw ReelItem lists are kept beside the mapped ProfileReel lists so
 * rawReelsFor can return the originals for a tab.
 */
package com.solnerix.app.presentation.profile.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil.Coil
import coil.request.ImageRequest
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.ProfileReel
import com.solnerix.app.domain.model.ProfileStat
import com.solnerix.app.domain.model.ProfileTab
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.model.UserProfile
import com.solnerix.app.presentation.profile.component.toProfileReel
import com.solnerix.app.presentation.profile.component.toUserProfile
import com.solnerix.app.util.VpsMediaUploader
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class ProfileViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
    private val mediaUploader: VpsMediaUploader,
    private val reelStore: ReelStore,
    private val storyStore: StoryStore,
) : ViewModel() {

    /**
     * Built once from the session user when the object is created, so the screen has a profile (or
     * the guest placeholder) before any listener emits.
     */
    private val _uiState = mutableStateOf(buildStateFromSession())
    val uiState: State<ProfileUiState> = _uiState

    /**
     * Kept so that a later session emission for the same user can rebuild the profile without
     * losing the reels already loaded.
     */
    private var myReels: List<ProfileReel> = emptyList()
    // Raw reels behind each tab, in the order they are listed.
    private var myReelItemsRaw: List<ReelItem> = emptyList()
    private var savedReelItemsRaw: List<ReelItem> = emptyList()
    private var taggedReelItemsRaw: List<ReelItem> = emptyList()

    init {
        // Rebuild the profile whenever the signed-in user changes and listen to that user's data.
        viewModelScope.launch {
            // Remembers the previous uid so the collector can tell a real user switch from the
            // same user being re-emitted, for example after updateCachedUser stores a new photo
            // URL.
            var lastUid: String? = null
            // snapshotFlow emits when the Compose state value changes, and collectLatest cancels
            // the previous block, including every listener launched inside it, before handling the
            // new user.
            snapshotFlow { userSession.currentUser.value }.collectLatest { me ->
                val sameUser = me != null && me.uid == lastUid
                lastUid = me?.uid
                if (!sameUser) {
                    myReels = emptyList()
                    myReelItemsRaw = emptyList()
                    savedReelItemsRaw = emptyList()
                    taggedReelItemsRaw = emptyList()
                }
                // Only the selected tab and, for the same user, the saved and tagged lists are
                // carried over; every other field comes from the fresh ProfileUiState until the
                // listeners emit again.
                _uiState.value = buildStateFromSession(myReels).copy(
                    selectedTabIndex = _uiState.value.selectedTabIndex,
                    savedReels = if (sameUser) _uiState.value.savedReels else emptyList(),
                    taggedReels = if (sameUser) _uiState.value.taggedReels else emptyList(),
                )
                if (me != null) {
                    // Suspends while any of the five listeners is still collecting, and cancelling
                    // it stops all of them together, so listeners for an old user do not keep
                    // writing into the state.
                    coroutineScope {
                        launch {
                            reelStore.listenToProfileReels(me.username).collect { raw ->
                                myReelItemsRaw = raw
                                myReels = raw.map { toProfileReel(it) }
                                // The profile is rebuilt here because toUserProfile takes this
                                // user's reels as input; the rest of the state (stories too) is kept.
                                _uiState.value = _uiState.value.copy(profile = buildStateFromSession(myReels).profile)
                            }
                        }
                        // Live saved and tagged reels for this user.
                        launch {
                            reelStore.listenToSavedReelsForUser(me.username).collect { raw ->
                                savedReelItemsRaw = raw
                                _uiState.value = _uiState.value.copy(savedReels = raw.map { toProfileReel(it) })
                            }
                        }
                        launch {
                            reelStore.listenToTaggedReelsForUser(me.username).collect { raw ->
                                taggedReelItemsRaw = raw
                                _uiState.value = _uiState.value.copy(taggedReels = raw.map { toProfileReel(it) })
                            }
                        }
                        // My live statuses.
                        launch {
                            storyStore.listenToStoriesForUser(me.username).collect { rows ->
                                _uiState.value = _uiState.value.copy(myStories = rows)
                            }
                        }
                        // Statuses pinned to my profile.
                        launch {
                            storyStore.listenToPinnedStoriesForUser(me.username).collect { rows ->
                                _uiState.value = _uiState.value.copy(pinnedStories = rows)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the raw list for a tab id: "saved" and "tagged" map to their own lists, and any
     * other id, "reels" included, falls back to the user's own reels. Each list is empty until its
     * listener first emits, and again after a user switch.
     */
    fun rawReelsFor(tabId: String): List<ReelItem> = when (tabId) {
        "saved" -> savedReelItemsRaw
        "tagged" -> taggedReelItemsRaw
        else -> myReelItemsRaw
    }

    private fun toProfileReel(r: ReelItem): ProfileReel = r.toProfileReel()

    /**
     * Reads the session user at call time and maps it with toUserProfile using the given reels;
     * with nobody signed in, it returns a fixed guest profile with zero stats and a single Reels
     * tab. Only profile is set, so all other state fields take their defaults.
     */
    private fun buildStateFromSession(reels: List<ProfileReel> = emptyList()): ProfileUiState {
        val me = userSession.currentUser.value
        val profile = if (me != null) {
            me.toUserProfile(reels)
        } else {
            // Guest placeholder while nobody is signed in.
            UserProfile(
                name = "Guest",
                handle = "@guest",
                profilePhotoUri = null,
                isVerified = false,
                bioLines = listOf("Sign in to set up your profile"),
                location = "",
                joinedDate = "",
                activityStatus = "",
                bioLink = "",
                bioLinkTitle = "",
                imanScore = 0,
                bannerQuoteArabic =
                    "\u0648\u064e\u0645\u064e\u0627 \u062a\u064e\u0648\u0652\u0641\u0650\u064a\u0642\u0650\u064a \u0625\u0650\u0644\u064e\u0651\u0627 \u0628\u0650\u0627\u0644\u0644\u064e\u0651\u0647\u0650",
                bannerQuoteTranslation = "My success is only by Allah",
                bannerQuoteReference = "(11:88)",
                stats = listOf(
                    ProfileStat(label = "Reels", value = "0"),
                    ProfileStat(label = "Posts", value = "0"),
                    ProfileStat(label = "Followers", value = "0"),
                    ProfileStat(label = "Following", value = "0"),
                ),
                gamification = emptyList(),
                highlights = emptyList(),
                tabs = listOf(ProfileTab(id = "reels", label = "Reels")),
                reels = emptyList(),
            )
        }
        return ProfileUiState(profile = profile)
    }

    /**
     * Stores the index exactly as given; the init collector keeps it across profile rebuilds.
     */
    fun selectTab(index: Int) {
        _uiState.value = _uiState.value.copy(selectedTabIndex = index)
    }

    // Locally picked images shown while their upload runs, and a short-lived result message.
    val pendingPhoto = mutableStateOf<String?>(null)
    val pendingBanner = mutableStateOf<String?>(null)
    val photoNotice = mutableStateOf<String?>(null)

    fun updateProfilePhoto(localUri: String) {
        uploadPicture(localUri, isBanner = false)
    }

    fun updateBannerPhoto(localUri: String) {
        uploadPicture(localUri, isBanner = true)
    }

    /**
     * Returns at once when nobody is signed in. Otherwise it shows the local URI as pending,
     * uploads the file, saves the hosted URL on the user record, updates the cached user, clears
     * the pending URI and posts a result message.
     */
    private fun uploadPicture(localUri: String, isBanner: Boolean) {
        val me = userSession.currentUser.value ?: return
        (if (isBanner) pendingBanner else pendingPhoto).value = localUri
        viewModelScope.launch {
            // Produces names such as "banner_<uid>_<millis>.jpg", so each upload gets its own file
            // name.
            val name =
                (if (isBanner) "banner" else "profile") + "_${me.uid}_${System.currentTimeMillis()}.jpg"
            val hosted = mediaUploader.uploadPhoto(appContext, localUri, name, if (isBanner) 1600 else 720)
            // Re-reads the session user after the upload so that changes made while it ran are
            // kept, falling back to the user captured at the start.
            val base = userSession.currentUser.value ?: me
            val updated =
                hosted?.let { if (isBanner) base.copy(bannerPhotoUri = it) else base.copy(profilePhotoUri = it) }
            // A null hosted URL makes updated null, and the short-circuit then skips updateUser,
            // so ok is false for either a failed upload or a failed save.
            val ok = updated != null && userRepository.updateUser(updated)
            // The extra null check lets updated be used as non-null below.
            if (ok && updated != null) {
                // Warm Coil's cache for the hosted URL before the cached user switches to it.
                runCatching {
                    Coil.imageLoader(appContext)
                        .execute(ImageRequest.Builder(appContext).data(hosted).build())
                }
                // Changing the cached user makes the init collector emit again with the same uid,
                // so the profile is rebuilt with the new picture while the reel lists are kept.
                userSession.updateCachedUser(updated)
            }
            // Clear the optimistic local URI only if it's still ours (a newer pick would own it).
            val pending = if (isBanner) pendingBanner else pendingPhoto
            if (pending.value == localUri) pending.value = null
            val what = if (isBanner) "cover" else "photo"
            // Example: a failed banner upload shows "Couldn't upload the cover. Check your
            // internet and try again."
            notice(
                if (ok) (if (isBanner) "Cover updated" else "Photo updated")
                else "Couldn't upload the $what. Check your internet and try again.",
            )
        }
    }

    /**
     * Shows the message, then clears it after 2600 ms only if it was not replaced in the meantime.
     * If message A is followed by B within that time, A's timer finds B and leaves it in place.
     */
    private fun notice(message: String) {
        photoNotice.value = message
        viewModelScope.launch {
            delay(2600)
            if (photoNotice.value == message) photoNotice.value = null
        }
    }

    /**
     * Copies the user captured at call time, not at save time, and shows no message. When the save
     * fails, the cached user stays as it was.
     */
    fun updateProfileInfo(firstName: String, lastName: String, bio: String, bioLink: String, bioLinkTitle: String) {
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch {
            val updated = me.copy(
                firstName = firstName,
                lastName = lastName,
                bioLink = bioLink,
                bioLinkTitle = bioLinkTitle,
                bio = bio,
            )
            val ok = userRepository.updateUser(updated)
            if (ok) {
                userSession.updateCachedUser(updated)
            }
        }
    }

    /** Pin / unpin one of my statuses on my profile. */
    fun setStoryPinned(story: StoryItem, pinned: Boolean) {
        // Only the store is written here. myStories and pinnedStories change only through the
        // listeners started in init.
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch {
            val ok = storyStore.setPinned(story.id, me.username, pinned)
            storyNotice(
                when {
                    !ok -> "Couldn't update it. Check your internet."
                    pinned -> "Pinned to your profile \u2014 everyone visiting sees it"
                    else -> "Unpinned from your profile"
                }
            )
        }
    }

    /** Edit the caption of one of my statuses. */
    fun editStoryTitle(story: StoryItem, title: String) {
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch {
            val ok = storyStore.updateTitle(story.id, me.username, title)
            storyNotice(if (ok) "Caption updated" else "Couldn't save the caption. Check your internet.")
        }
    }

    /** Delete one of my statuses. */
    fun deleteStory(story: StoryItem) {
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch {
            val ok = storyStore.deleteStory(story.id, me.username)
            storyNotice(if (ok) "Status deleted" else "Couldn't delete it. Check your internet.")
        }
    }

    /**
     * Works like notice but stores the text in uiState and clears it after 2400 ms, again only if
     * no newer text has replaced it.
     */
    private fun storyNotice(text: String) {
        _uiState.value = _uiState.value.copy(storyNotice = text)
        viewModelScope.launch {
            delay(2400)
            if (_uiState.value.storyNotice == text) {
                _uiState.value = _uiState.value.copy(storyNotice = null)
            }
        }
    }

    /** Post a short status video with a caption. */
    fun addStory(localVideoUri: String, title: String) {
        // The uploading flag is set and any earlier error cleared before the coroutine starts, so
        // the UI reacts at once. The new status reaches myStories only through the stories
        // listener.
        val me = userSession.currentUser.value ?: return
        _uiState.value = _uiState.value.copy(isUploadingStory = true, storyUploadError = null)
        viewModelScope.launch {
            val ok = storyStore.addStory(me.username, localVideoUri, title)
            _uiState.value = _uiState.value.copy(
                isUploadingStory = false,
                storyUploadError = if (ok) null else "Couldn't post your story. Please try again.",
            )
        }
    }
}
