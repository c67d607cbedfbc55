/*
 * Drives the notifications screen. It subscribes once to the signed-in user's notification stream,
 * marks unread arrivals as read while keeping them highlighted for the session, filters the list
 * through the category preferences, and looks up sender accounts in batches. User actions such as
 * read/unread, delete, turning off a category, follow back and collab answers change local state
 * first and then write to the stores; follow back and collab answers roll back if that write
 * fails. Tapping a row routes by notification type, putting arguments into shared holder objects
 * before navigating. Toasts clear themselves after two seconds unless a different message replaces
 * them.
 */
package com.solnerix.app.presentation.notifications.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.AppNotification
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.NotificationCategory
import com.solnerix.app.navigation.ChatContactHolder
import com.solnerix.app.navigation.SelectedUserHolder
import com.solnerix.app.presentation.games.livequiz.TourInvite
import com.solnerix.app.presentation.games.recitation.RecitationInvite
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.CampaignRoute
import com.solnerix.app.util.InnerNavigator
import com.solnerix.app.util.NotificationPrefs
import com.solnerix.app.util.SelectedReelsHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One immutable snapshot of the screen; items is the prefs-filtered view of the raw stream, while
 * category is only stored here by selectCategory.
 */
data class NotificationsUiState(
    val items: List<AppNotification> = emptyList(),
    val loaded: Boolean = false,
    /** Ids that arrived unread this session, highlighted until marked read. */
    val newIds: Set<String> = emptySet(),
    val category: NotificationCategory? = null,
    /** Trimmed, lowercased username -> account. */
    val accounts: Map<String, RegisteredUser> = emptyMap(),
    val currentUsername: String = "",
    val myFollowing: List<String> = emptyList(),
    val toast: String? = null
)

@HiltViewModel
class NotificationsViewModel @Inject constructor(
    private val notificationStore: NotificationStore,
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
    private val reelStore: ReelStore,
    val prefs: NotificationPrefs
) : ViewModel() {

    private val _uiState = mutableStateOf(NotificationsUiState())
    val uiState: State<NotificationsUiState> = _uiState
    /**
     * Reads the current snapshot and writes back a modified copy; the callers inside
     * viewModelScope run on the main dispatcher, so these read-then-write steps do not interleave
     * across threads.
     */
    private fun update(block: NotificationsUiState.() -> NotificationsUiState) {
        _uiState.value = _uiState.value.block()
    }

    /**
     * Latest unfiltered stream emission, also patched locally by delete and answerCollab; the next
     * emission replaces those patches.
     */
    private var raw: List<AppNotification> = emptyList()
    /**
     * Usernames already sent for lookup, including ones whose lookup failed, so each sender is
     * fetched at most once per ViewModel.
     */
    private val requestedAccounts = mutableSetOf<String>()
    /** Items the user marked unread; the stream's auto-read skips them until they're marked read again. */
    private val keptUnread = mutableSetOf<String>()
    /** Collab invites with an answer in flight, so a repeated tap doesn't answer twice. */
    private val answering = mutableSetOf<String>()
    /**
     * Set before the user check, so if start runs with no signed-in user, later calls still return
     * early and never subscribe.
     */
    private var started = false

    fun start() {
        if (started) return
        started = true
        val me = userSession.currentUser.value ?: return
        update { copy(currentUsername = me.username, myFollowing = me.followingUsernames) }
        viewModelScope.launch {
            // Example: an emission with a (read), b (unread) and c (unread but in keptUnread)
            // gives arrived = [b], so b is highlighted and written as read, and c is left unread.
            notificationStore.listenToNotifications(me.username).collect { all ->
                raw = all
                // Mark everything read as it's seen; arrivals stay highlighted this session.
                val arrived = all.filter { !it.isRead && it.id !in keptUnread }.map { it.id }
                if (arrived.isNotEmpty()) {
                    update { copy(newIds = newIds + arrived) }
                    // A child launch, so the collector moves on to filtering without waiting for
                    // the read write.
                    launch { notificationStore.setRead(arrived, true) }
                }
                applyPrefs()
                resolveAccounts(all)
            }
        }
    }

    /** Re-apply category preferences. */
    fun applyPrefs() {
        // loaded becomes true even when the filtered list is empty, so the screen can tell an
        // empty result from a list that hasn't loaded yet.
        update { copy(items = raw.filter { prefs.isVisible(it.type, it.fromUsername) }, loaded = true) }
    }

    private fun resolveAccounts(all: List<AppNotification>) {
        // Example: 23 new sender names are looked up in chunks of 10, 10 and 3, and each chunk's
        // result is merged as soon as it returns.
        val missing = all.map { it.fromUsername }
            .filter { it.isNotBlank() && it !in requestedAccounts }
            .distinct()
        if (missing.isEmpty()) return
        requestedAccounts += missing
        viewModelScope.launch {
            missing.chunked(10).forEach { chunk ->
                val found = try {
                    userRepository.getAccountsByUsernames(chunk)
                } catch (e: Exception) {
                    // A failed chunk adds nothing; because its names are already in
                    // requestedAccounts, they are not requested again.
                    emptyList()
                }
                // Keys are trimmed and lowercased so the lookup in open's message branch, which
                // uses the same normalization, finds the account.
                update { copy(accounts = accounts + found.associateBy { it.username.trim().lowercase() }) }
            }
        }
    }

    fun selectCategory(category: NotificationCategory) = update { copy(category = category) }

    fun followBack(username: String) {
        val me = userSession.currentUser.value ?: return
        // Optimistic: the button reflects the follow at once, and the name is removed again below
        // if the follow fails or throws.
        update { copy(myFollowing = myFollowing + username) }
        viewModelScope.launch {
            val ok = runCatching { userRepository.followUser(me.uid, me.username, username) }.getOrDefault(false)
            if (ok) {
                // Reflect the follow in the locally cached user.
                val cached = userSession.currentUser.value
                // Case-insensitive check keeps the cached following list free of a second copy of
                // the same name.
                if (cached != null && cached.followingUsernames.none { it.equals(username, true) }) {
                    userSession.updateCachedUser(cached.copy(followingUsernames = cached.followingUsernames + username))
                }
            } else {
                update { copy(myFollowing = myFollowing - username) }
                showToast("Couldn't follow right now. Check your internet and try again.")
            }
        }
    }

    fun markAllRead() {
        // After clearing, later emissions auto-read every unread item again, including ones the
        // user had kept unread.
        keptUnread.clear()
        update { copy(newIds = emptySet()) }
        // The highlight is cleared even with no signed-in user, but then neither the store write
        // nor the toast happens.
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch { notificationStore.markAllRead(me.username) }
        showToast("All caught up")
    }

    /** Mark selected items unread again. */
    fun markUnread(ids: List<String>) {
        // Remember it -- otherwise the stream's auto-read would re-read it instantly.
        keptUnread += ids
        update { copy(newIds = newIds + ids) }
        // keptUnread is updated before the write, so an emission that arrives before the write
        // lands does not mark these items read again.
        viewModelScope.launch { notificationStore.setRead(ids, false) }
    }

    fun markRead(ids: List<String>) {
        // Dropping the ids from keptUnread lets the stream's auto-read treat them normally again.
        keptUnread -= ids.toSet()
        update { copy(newIds = newIds - ids.toSet()) }
        viewModelScope.launch { notificationStore.setRead(ids, true) }
    }

    /** Delete selected items. */
    fun delete(ids: List<String>) {
        // Removed locally first so the rows disappear at once, without waiting for the store
        // delete to come back through the stream.
        raw = raw.filter { it.id !in ids }
        applyPrefs()
        viewModelScope.launch { notificationStore.delete(ids) }
    }

    /** Turn off this notification's category. */
    fun turnOff(category: NotificationCategory) {
        // The preference change applies straight away through applyPrefs, which filters with
        // prefs.isVisible.
        prefs.setCategoryEnabled(category, false)
        applyPrefs()
        showToast("${category.label} notifications turned off")
    }

    /** Tapping a row opens the relevant screen. */
    fun open(n: AppNotification) {
        // Routes by the raw type string; types not listed fall through to the sender's profile.
        when (n.type) {
            "follow" -> openProfile(n.fromUsername)
            "quiz_battle_invite" -> {
                val tc = n.targetId.orEmpty()
                // Example: targetId "T:ABC" stores "ABC" as the tournament code; any other target,
                // or none, opens the quiz lobby.
                if (tc.startsWith("T:")) { // friends-live tournament -- straight to its join screen
                    TourInvite.code = tc.removePrefix("T:")
                    AppNavigator.controller?.navigate("live_quiz_friends")
                } else {
                    AppNavigator.controller?.navigate("quran_battle?game=quiz")
                }
            }
            "quran_battle_invite" -> AppNavigator.controller?.navigate("quran_battle")
            // Open the knowledge duel's lobby.
            "knowledge_duel_invite" -> AppNavigator.controller?.navigate("quran_battle?game=knowledge")
            "game_invite" -> AppNavigator.controller?.navigate("archery_online")
            // Open the shared recitation session.
            "recitation_invite" -> { RecitationInvite.code = n.targetId; AppNavigator.controller?.navigate("recitation") }
            // The Arabic-alphabet duel's lobby.
            "arabic_duel_invite" -> AppNavigator.controller?.navigate("quran_battle?game=alphabet")
            // Missed call -> the Calls screen.
            "missed_call" -> AppNavigator.controller?.navigate("calls")
            // Partner, campaign and ad notifications open through CampaignRoute.
            "partner", "campaign", "ads" -> CampaignRoute.open(n.targetId)
            // Login alert -> settings.
            "security_login" -> AppNavigator.controller?.navigate("settings")
            // Followed user went live -> join their broadcast.
            "live_started" -> {
                val broadcaster = n.targetId.orEmpty()
                // Only a non-blank value without a slash is used, so it stays a single route
                // segment; example "alice" gives live_watch/alice, anything else opens the
                // sender's profile.
                if (broadcaster.isNotBlank() && '/' !in broadcaster) {
                    AppNavigator.controller?.navigate("live_watch/$broadcaster")
                } else openProfile(n.fromUsername)
            }
            "new_story" -> openProfile(n.fromUsername)
            // Sponsored -> play that ad in the reel viewer.
            "sponsored" -> viewModelScope.launch {
                // With no targetId, or no reel found for it, the ad counts as ended.
                val ad = n.targetId?.let { reelStore.getReel(it) }
                if (ad == null) showToast("This ad has ended") else {
                    SelectedReelsHolder.reels = listOf(ad)
                    SelectedReelsHolder.source = "other"
                    SelectedReelsHolder.startIndex = 0
                    AppNavigator.controller?.navigate("reel_viewer")
                }
            }
            "reel_like", "reel_comment", "reel_reply", "reel_save", "comment_like",
            "mention_reel", "mention_comment", "tag_reel", "reel_share", "new_reel", "reel_milestone",
            "collab_invite", "collab_accepted" -> {
                val reelId = n.targetId
                // A missing target, or one starting with "@", opens the sender's profile instead
                // of loading a reel.
                if (reelId == null || reelId.startsWith("@")) openProfile(n.fromUsername)
                else viewModelScope.launch {
                    val reel = reelStore.getReel(reelId)
                    if (reel == null) showToast("This reel is no longer available")
                    else {
                        SelectedReelsHolder.reels = listOf(reel)
                        SelectedReelsHolder.source = "other"
                        SelectedReelsHolder.startIndex = 0
                        AppNavigator.controller?.navigate("reel_viewer")
                    }
                }
            }
            // Milestones open your own profile.
            "follower_milestone" -> {
                AppNavigator.controller?.popBackStack("main", inclusive = false)
                InnerNavigator.openTab("profile")
            }
            "achievement" -> {
                AppNavigator.controller?.popBackStack("main", inclusive = false)
                InnerNavigator.openTab("profile")
            }
            "story_view" -> {
                AppNavigator.controller?.popBackStack("main", inclusive = false)
                InnerNavigator.openTab("profile")
            }
            "message", "message_reaction" -> {
                // Prefers the name and photo from the resolved account, then the notification's
                // sender name, then the username.
                val acct = _uiState.value.accounts[n.fromUsername.trim().lowercase()]
                ChatContactHolder.username = n.fromUsername
                ChatContactHolder.name = acct?.let { "${it.firstName} ${it.lastName}".trim() }
                    ?: n.fromName.ifBlank { n.fromUsername }
                ChatContactHolder.photoUri = acct?.profilePhotoUri ?: n.fromPhotoUri
                AppNavigator.controller?.navigate("chat_conversation")
            }
            else -> {
                // Rows of unknown type with no sender do nothing.
                if (n.fromUsername.isNotBlank()) openProfile(n.fromUsername)
            }
        }
    }

    private fun openProfile(username: String) {
        // Blank names are ignored, so rows without a sender don't open an empty profile.
        if (username.isBlank()) return
        SelectedUserHolder.selectedUsername = username
        AppNavigator.controller?.navigate("user_profile")
    }

    /** Accept/Decline a reel collaboration invite from the row's own buttons. */
    fun answerCollab(n: AppNotification, accept: Boolean) {
        val me = userSession.currentUser.value ?: return
        val reelId = n.targetId ?: return
        // add returns false if an answer for this notification is already in flight, which blocks
        // a second tap.
        if (!answering.add(n.id)) return
        val status = if (accept) "accepted" else "declined"
        // Optimistic update; the status is rolled back if the write fails.
        raw = raw.map { if (it.id == n.id) it.copy(isRead = true, collabStatus = status) else it }
        applyPrefs()
        viewModelScope.launch {
            val ok = reelStore.answerCollab(
                reelId, me.username, accept,
                "${me.firstName} ${me.lastName}".trim(), me.profilePhotoUri.orEmpty()
            )
            // Removed before checking the result, so the user can try again after a failure.
            answering.remove(n.id)
            if (!ok) {
                // The rollback clears only collabStatus; the row stays read. If a stream emission
                // has replaced raw in the meantime, this runs on the new list.
                raw = raw.map { if (it.id == n.id) it.copy(collabStatus = "") else it }
                applyPrefs()
                showToast("Couldn't answer the invite. The reel may have been deleted, or check your internet.")
            } else {
                // Persist the answer on the notification.
                notificationStore.setCollabStatus(n.id, status)
                showToast(if (accept) "You're a collaborator — the reel is on your profile now"
                          else "Invite declined")
            }
        }
    }

    fun showToast(message: String) {
        update { copy(toast = message) }
        // Clears only if the same message is still showing. Example: toast A at 0 ms and toast B
        // at 1000 ms means A's timer leaves B alone; showing the same text twice lets the first
        // timer clear it early.
        viewModelScope.launch { delay(2000); if (_uiState.value.toast == message) update { copy(toast = null) } }
    }
}
