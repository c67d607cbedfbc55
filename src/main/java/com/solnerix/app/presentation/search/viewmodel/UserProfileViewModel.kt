/*
 * Backs the screen for another user's profile. load() resets the state for a username, reads that
 * account from the cache and then fresh, and starts live listeners for their reels, tagged reels,
 * stories and pinned stories. Each of these coroutines is kept in loadJobs, so a call for a
 * different username cancels the previous set. The follow, block, post-alert and report actions
 * change the same state and report their outcome through showToast. toggleFollow also writes the
 * signed-in user's cached following list through UserSession.
 */
package com.solnerix.app.presentation.search.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.Blocks
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.ProfileStats
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.ProfileTab
import com.solnerix.app.presentation.profile.component.toProfileReel
import com.solnerix.app.presentation.profile.component.toUserProfile
import com.solnerix.app.util.Affinity
import com.solnerix.app.util.NotificationPrefs
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Profile shown when you open someone else's account. Loads their account once and
 * listens live to their reels, tagged reels, stories and pinned stories.
 */
class UserProfileViewModel @Inject constructor(
    private val userRepository: FirebaseUserRepository,
    private val userSession: UserSession,
    private val reelStore: ReelStore,
    private val storyStore: StoryStore,
    private val conversationStore: ConversationStore,
    private val notificationPrefs: NotificationPrefs
) : ViewModel() {

    /**
     * Single source of UI state; every change goes through update so each write sees the latest
     * value.
     */
    private val _uiState = mutableStateOf(UserProfileViewUiState())
    val uiState: State<UserProfileViewUiState> = _uiState

    /**
     * Tab definitions passed into every profile rebuild.
     */
    private val tabs = listOf(ProfileTab("reels", "Reels"), ProfileTab("tagged", "Tagged"))

    /**
     * Username of the last load() call, used to skip repeated loads of the same profile.
     */
    private var loadedFor: String? = null

    /**
     * Jobs started by the current load(), kept so the next username can cancel them.
     */
    private val loadJobs = mutableListOf<Job>()

    private fun update(block: (UserProfileViewUiState) -> UserProfileViewUiState) {
        _uiState.value = block(_uiState.value)
    }

    /**
     * Derives the profile model from the account plus the current reels. It needs both, so it runs
     * after either one changes and does nothing until an account is set.
     */
    private fun rebuildProfile() {
        val account = _uiState.value.account ?: return
        update { it.copy(profile = account.toUserProfile(it.reels.map { r -> r.toProfileReel() }, tabs)) }
    }

    fun load(username: String) {
        // A repeated call such as load("ana") twice in a row returns here and keeps the existing
        // listeners.
        if (loadedFor == username) return
        loadedFor = username
        // Cancelling first stops emissions from the previous user's listeners from landing in the
        // new state.
        loadJobs.forEach { it.cancel() }
        loadJobs.clear()
        val me = userSession.currentUser.value
        // Builds a fresh state instead of copying, so reels, stories and mutuals from the previous
        // profile are cleared.
        update {
            UserProfileViewUiState(
                isLoading = true,
                isMe = me?.username.equals(username, ignoreCase = true),
                postAlertsMuted = notificationPrefs.isAccountMuted(username)
            )
        }

        // Account doc: cache first (instant), then a fresh fetch.
        loadJobs += viewModelScope.launch {
            val myUsername = me?.username ?: ""

            // Computes both follow flags case-insensitively: isFollowing from my cached following
            // list, and followsMe from their following list.
            fun show(account: RegisteredUser?) {
                update {
                    it.copy(
                        account = account,
                        isFollowing = me?.followingUsernames?.any { f -> f.equals(username, true) } == true,
                        followsMe = account?.followingUsernames?.any { f -> f.equals(myUsername, true) } == true,
                        isLoading = false,
                        notFound = account == null
                    )
                }
                rebuildProfile()
            }

            // Showing the cached account first gives the screen content before the network fetch
            // returns.
            val cached = userRepository.getCachedAccountByUsername(username)
            if (cached != null) show(cached)
            // A thrown fetch becomes null, which is then handled the same way as a missing
            // account.
            val fresh = try {
                userRepository.getAccountByUsername(username)
            } catch (e: Exception) {
                null
            }
            // Stops here if load() switched users during the fetch, so this user's account is not
            // written over the new one.
            ensureActive()
            // A failed fetch keeps the cached account on screen.
            if (fresh != null || cached == null) show(fresh)
            val account = fresh ?: cached
            // Visits are recorded only for someone else's profile, not when viewing your own.
            if (account != null && !account.username.equals(myUsername, ignoreCase = true)) {
                ProfileStats.visit(account.uid)
                Affinity.visited(account.username)
            }
            // Mutuals need both the signed-in user and a resolved account.
            if (account != null && me != null) loadMutuals(me, account)
        }

        // Their reels, live.
        loadJobs += viewModelScope.launch {
            // The profile embeds the reels, so each emission also rebuilds it.
            reelStore.listenToProfileReels(username).collect { reels ->
                update { it.copy(reels = reels) }
                rebuildProfile()
            }
        }
        // Reels they're tagged in, live.
        loadJobs += viewModelScope.launch {
            reelStore.listenToTaggedReelsForUser(username).collect { tagged ->
                update { it.copy(taggedReels = tagged) }
            }
        }
        // Their stories and pinned stories, live.
        loadJobs += viewModelScope.launch {
            storyStore.listenToStoriesForUser(username).collect { stories ->
                update { it.copy(stories = stories) }
            }
        }
        loadJobs += viewModelScope.launch {
            storyStore.listenToPinnedStoriesForUser(username).collect { pinned ->
                update { it.copy(pinnedStories = pinned) }
            }
        }
    }

    /** People you follow who also follow them. */
    private suspend fun loadMutuals(me: RegisteredUser, account: RegisteredUser) {
        // The followers are lowercased into a set for case-insensitive lookup. For example, "Ana"
        // in my following list matches "ana" among their followers.
        val theirFollowers = account.followerUsernames.map { it.lowercase() }.toSet()
        val mutualUsernames = me.followingUsernames.filter { it.lowercase() in theirFollowers }
        // With no overlap, the mutuals fields keep their defaults and nothing is fetched.
        if (mutualUsernames.isEmpty()) return
        val accounts = try {
            // Only three accounts are fetched, but the count uses the full list. With 5 mutuals
            // the state gets 3 accounts and mutualCount 5.
            userRepository.getAccountsByUsernames(mutualUsernames.take(3))
        } catch (e: Exception) {
            emptyList()
        }
        // Skips the write if this load was cancelled while the fetch ran.
        currentCoroutineContext().ensureActive()
        update { it.copy(mutuals = accounts, mutualCount = mutualUsernames.size) }
    }

    /** Loads the accounts for a follower / following list. */
    fun loadFollowList(usernames: List<String>, onLoaded: (List<RegisteredUser>) -> Unit) {
        // This job is not added to loadJobs, so load() does not cancel it. On failure, onLoaded
        // receives an empty list.
        viewModelScope.launch {
            val accounts = try {
                userRepository.getAccountsByUsernames(usernames)
            } catch (e: Exception) {
                emptyList()
            }
            onLoaded(accounts)
        }
    }

    fun selectTab(index: Int) = update { it.copy(selectedTab = index) }

    /**
     * Follow / unfollow — optimistic, then saved. Reverts the UI and the cached
     * user if the save fails.
     */
    fun toggleFollow() {
        val me = userSession.currentUser.value ?: return
        val account = _uiState.value.account ?: return
        val target = account.username
        // Captured before the optimistic change; it decides both the forward change and the
        // revert.
        val wasFollowing = _uiState.value.isFollowing

        val optimistic = if (wasFollowing) {
            account.copy(followerUsernames = account.followerUsernames - me.username)
        } else {
            account.copy(followerUsernames = account.followerUsernames + me.username)
        }
        // The UI flips immediately, before the network call.
        update { it.copy(account = optimistic, isFollowing = !wasFollowing) }
        rebuildProfile()
        // Removes every case variant of the target from my cached following list, then re-adds it
        // only when following.
        userSession.currentUser.value?.let { current ->
            userSession.updateCachedUser(
                current.copy(
                    followingUsernames = current.followingUsernames
                        .filterNot { it.equals(target, true) }
                        .let { list -> if (wasFollowing) list else list + target }
                )
            )
        }

        viewModelScope.launch {
            // A thrown exception counts as a failed save, the same as a false result.
            val saved = runCatching {
                if (wasFollowing) userRepository.unfollowUser(me.uid, me.username, target)
                else userRepository.followUser(me.uid, me.username, target)
            }.getOrDefault(false)
            if (!saved) {
                // Revert the optimistic update.
                userSession.currentUser.value?.let { current ->
                    userSession.updateCachedUser(
                        current.copy(
                            followingUsernames = current.followingUsernames
                                .filterNot { it.equals(target, true) }
                                .let { list -> if (wasFollowing) list + target else list }
                        )
                    )
                }
                // Restores the account captured before the optimistic change.
                update { it.copy(account = account, isFollowing = wasFollowing) }
                rebuildProfile()
                showToast(if (wasFollowing) "Couldn't unfollow right now. Check your internet and try again." else "Couldn't follow right now. Check your internet and try again.")
            }
        }
    }

    /**
     * The mute preference is stored locally right away, with no network call.
     */
    fun togglePostAlerts() {
        val account = _uiState.value.account ?: return
        val muting = !_uiState.value.postAlertsMuted
        notificationPrefs.setAccountMuted(account.username, muting)
        update { it.copy(postAlertsMuted = muting) }
        showToast(if (muting) "You won't be notified about their new posts" else "You'll be notified when they post")
    }

    /**
     * Block / unblock. Blocking also unfollows them and drops them from the cached
     * user's following and follower lists.
     */
    fun toggleBlock() {
        val account = _uiState.value.account ?: return
        // The direction comes from Blocks itself, not from the UI state.
        val blocking = !Blocks.didBlock(account.username)
        // Falls back to the username without its "@" when the first name is blank.
        val label = account.firstName.ifBlank { account.username.removePrefix("@") }
        viewModelScope.launch {
            val saved = Blocks.setBlocked(account.username, blocking)
            if (saved && blocking) {
                val me = userSession.currentUser.value
                if (me != null && me.followingUsernames.any { it.equals(account.username, true) }) {
                    runCatching { userRepository.unfollowUser(me.uid, me.username, account.username) }
                }
                // The follow flags are cleared only after a successful block. Unblocking leaves
                // them unchanged.
                update { it.copy(isFollowing = false, followsMe = false) }
                userSession.currentUser.value?.let { current ->
                    userSession.updateCachedUser(
                        current.copy(
                            followingUsernames = current.followingUsernames.filterNot { it.equals(account.username, true) },
                            followerUsernames = current.followerUsernames.filterNot { it.equals(account.username, true) }
                        )
                    )
                }
            }
            // A failure message takes precedence over the block or unblock wording.
            showToast(
                when {
                    !saved -> "Couldn't update the block. Check your internet and try again."
                    blocking -> "$label blocked"
                    else -> "$label unblocked"
                }
            )
        }
    }

    /** Reports this account for review. */
    fun report(reason: String) {
        // Reporting needs both a signed-in user and a loaded account; otherwise it silently does
        // nothing.
        val me = userSession.currentUser.value ?: return
        val account = _uiState.value.account ?: return
        viewModelScope.launch {
            val sent = userRepository.reportUser(me.username, account.username, reason)
            showToast(
                if (sent) "Thanks. Our team will review this account."
                else "Couldn't send the report. Try again."
            )
        }
    }

    /** Shows a toast and clears it after a short delay unless a newer one replaced it. */
    fun showToast(message: String) {
        // Clearing compares the text, so a newer message keeps its own timer. For example, if "A"
        // is replaced by "B" within 2.2 s, A's timer sees "B" and leaves it on screen.
        update { it.copy(toast = message) }
        viewModelScope.launch {
            delay(2200L)
            if (_uiState.value.toast == message) {
                update { it.copy(toast = null) }
            }
        }
    }

}
