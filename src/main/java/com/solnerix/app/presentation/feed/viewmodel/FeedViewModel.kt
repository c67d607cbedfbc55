/*
 * Builds and runs a reel feed with two tabs ("for_you" and "following"), and handles likes, saves,
 * follows, shares, comments, reports and downloads on those reels. start() subscribes to two reel
 * streams. Each emission replaces allReels or followingReels and calls applyTab, which ranks the
 * list for the selected tab and publishes it in _uiState. For You keeps a remembered id order
 * (forYouOrder) so updates and ads don't reshuffle what is already on screen.
 * recordView/adaptUpcoming reorder only the reels after the current one, and refresh() replaces
 * the order with a bucketed shuffle kept in refreshedOrder. Most interactions change local state
 * or the UI first, then write to the store in a coroutine and show a toast when the write fails.
 */
package com.solnerix.app.presentation.feed.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.creator.AdsLive
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.ActivityLogStore
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.data.session.ReelDownloader
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.ReelUploadManager
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.data.session.ViewSession
import com.solnerix.app.domain.model.CommentSignal
import com.solnerix.app.domain.model.ReelComment
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.ranking.ReelCategory
import com.solnerix.app.domain.ranking.ReelRanking
import com.solnerix.app.util.ReelInteractions
import com.solnerix.app.util.SelectedReelsHolder
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FeedViewModel @Inject constructor(
    private val reelStore: ReelStore,
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
    private val storyStore: StoryStore,
    private val conversationStore: ConversationStore,
    private val interests: InterestProfileStore,
    val uploadManager: ReelUploadManager,
    private val reelDownloader: ReelDownloader,
    private val activityLog: ActivityLogStore
) : ViewModel() {


    /**
     * Returns the first match, searching the displayed reels, then allReels, followingReels and
     * SelectedReelsHolder, in that order; null when no list has the id.
     */
    private fun findReel(id: String): ReelItem? =
        (_uiState.value.reels + allReels + followingReels + SelectedReelsHolder.reels)
            .firstOrNull { it.id == id }

    /**
     * Records nothing when the reel can't be found. Otherwise the entry copies the reel's id,
     * video URL, owner and caption, plus the current time and the optional detail.
     */
    private fun log(type: String, reelId: String, detail: String = "") {
        val r = findReel(reelId) ?: return
        activityLog.add(
            com.solnerix.app.data.session.ActivityEntry(
                type, r.id, r.videoUrl, r.ownerUsername, r.caption,
                System.currentTimeMillis(), detail
            )
        )
    }

    /**
     * The whole UI state is replaced through copy() on every change, never mutated in place.
     */
    val _uiState = mutableStateOf(FeedUiState())
    val uiState: State<FeedUiState> = _uiState

    /**
     * Replaced wholesale by the stream collectors, removeFromFeed and updateLocalReel.
     */
    var allReels: List<ReelItem> = emptyList()
    var followingReels: List<ReelItem> = emptyList()
    /**
     * Set only once a signed-in user exists, so repeated start() calls don't launch duplicate
     * collectors.
     */
    private var started = false
    /**
     * Ids in the order last shown on For You. Null means forYouFeedRanked builds a full ranking on
     * its next call. forYouFeedRanked, adaptUpcoming and refresh all write it.
     */
    private var forYouOrder: List<String>? = null
    // The shuffled order produced by the last Refresh.
    private var refreshedOrder: List<String>? = null
    // reels shown (scrolled past) since the last Refresh
    private val watchedThisSession = mutableSetOf<String>()
    // taste deltas from this session's views; used to reorder the upcoming For You reels
    private val sessionTaste = HashMap<String, Double>()
    /**
     * True while a refresh coroutine runs; refresh() returns early during that time, so refreshes
     * never overlap.
     */
    val refreshing = mutableStateOf(false)

    /**
     * pullSeen runs on every call, even after the feed has started.
     */
    fun start() {
        interests.pullSeen()
        if (started) return
        // With no signed-in user, started stays false, so a later call can still subscribe.
        val me = userSession.currentUser.value ?: return
        started = true
        _uiState.value = _uiState.value.copy(myUsername = me.username)

        viewModelScope.launch {
            reelStore.listenToAllReels().collect { allPublicReels ->
                allReels = allPublicReels
                // Every emission re-ranks the selected tab, even when the change only affects the
                // other tab's list.
                applyTab()
            }
        }
        // Following feed: reels from the accounts you follow plus your own.
        viewModelScope.launch {
            // The list is taken from the user at start time, so follow changes made later through
            // toggleFollow don't change this subscription.
            val watchers = me.followingUsernames + me.username
            reelStore.listenToReelsFrom(watchers).collect { rs ->
                followingReels = rs; applyTab()
            }
        }
    }

    fun applyTab() {
        // A fresh interest snapshot is read on every call, so hidden reels and creators take
        // effect on the next stream update.
        val state = interests.snapshot()
        var listToDisplay = if (_uiState.value.selectedTab == "following")
            ReelRanking.rankFollowing(followingReels, state)
        else forYouFeed(state)
        // After a Refresh, keep its shuffled order when the feed updates.
        refreshedOrder?.let { order ->
            val rank = order.withIndex().associate { it.value to it.index }
            // Ids missing from the Refresh order get rank order.size, so they sort after every
            // refreshed reel. sortedWith is stable, so tied reels keep their ranked
            // order.
            listToDisplay = listToDisplay.sortedWith(compareBy { rank[it.id] ?: order.size })
        }
        // Example of the re-sort above: refresh order [b, a] and ranked list [a, c, b] give ranks
        // a=1, c=2 (missing), b=0, so the published list is [b, a, c].
        _uiState.value = _uiState.value.copy(reels = listToDisplay)
    }

    /**
     * Starts from the ranked list and hands a candidate pool of ads followed by all known reels to
     * BoostPlacement, together with the viewer and the current index.
     */
    private fun forYouFeed(state: InterestSnapshot): List<ReelItem> {
        val ranked = forYouFeedRanked(state)
        // Fold matching ads into the ranked stream.
        val all = (allReels + followingReels).distinctBy { it.id }
        // Called on every feed build, not once.
        AdsLive.start()
        val byId = all.associateBy { it.id }
        // Each matching ad is turned into a reel using the loaded reel its reelId points to; byId
        // yields null when that reel isn't loaded.
        val ads = AdsLive
            .matching("reels", userSession.currentUser.value, state)
            .map { AdsLive.asReel(it, byId[it.reelId]) }
        return com.solnerix.app.domain.ranking.BoostPlacement
            .apply(ranked, ads + all,
                com.solnerix.app.domain.ranking.BoostPlacement.viewerOf(
                    userSession.currentUser.value),
                state, _uiState.value.currentIndex)
    }

    /**
     * Keeps the For You order stable across stream updates instead of re-ranking everything.
     */
    private fun forYouFeedRanked(state: InterestSnapshot): List<ReelItem> {
        val me = userSession.currentUser.value
        // Normalized to trimmed lowercase before ranking.
        val following = me?.followingUsernames
            ?.map { it.trim().lowercase() }?.toSet() ?: emptySet()
        // Ids present in both streams appear once, keeping the copy from allReels.
        val combined = (allReels + followingReels).distinctBy { it.id }

        val existing = forYouOrder
        val resolved = if (existing == null) {
            // The order is remembered only when the ranking is non-empty, so an empty first
            // emission doesn't lock in an empty order.
            ReelRanking.buildForYou(combined, state, following, me?.username ?: "")
                .also { if (it.isNotEmpty()) forYouOrder = it.map { r -> r.id } }
        } else {
            // Remembered ids whose reels are no longer loaded are dropped by mapNotNull. Hidden
            // reels and creators are filtered out here as well.
            val byId = combined.associateBy { it.id }
            val ordered = existing.mapNotNull { byId[it] }
                .filter { it.id !in state.hiddenReels &&
                    it.ownerUsername.trim().lowercase() !in state.hiddenCreators }
            // Reels that arrived since the order was remembered are ranked on their own and
            // appended after the not-yet-reached part.
            val fresh = ReelRanking.buildForYou(
                combined.filter { it.id !in existing }, state, following, me?.username ?: "")
            // only advance the watched cutoff when actually on the For You tab
            val cutoff = if (_uiState.value.selectedTab == "for_you")
                (_uiState.value.currentIndex + 2).coerceAtMost(ordered.size) else 0
            val advanced = ordered.take(cutoff) +
                ReelRanking.seenLast(ordered.drop(cutoff) + fresh, state)
            forYouOrder = advanced.map { it.id }
            advanced
        }
        return resolved
    }

    fun selectTab(tab: String) {
        // Tapping the tab already selected acts as a pull-to-refresh.
        if (tab == _uiState.value.selectedTab) {
            refresh()
            return
        }
        // switching tabs drops the last Refresh order
        refreshedOrder = null
        // The index resets to 0 so the new tab starts at its top.
        _uiState.value = _uiState.value.copy(selectedTab = tab, currentIndex = 0)
        applyTab()
    }

    /**
     * Looks the reel up in the stream lists and SelectedReelsHolder, not in the displayed list. An
     * unknown reel, a signed-out user or your own reel stops everything below: nothing is learned,
     * logged, recorded or adapted.
     */
    fun recordView(session: ViewSession) {
        val reel = (allReels + followingReels + com.solnerix.app.util.SelectedReelsHolder.reels)
            .firstOrNull { it.id == session.reelId } ?: return
        // Views of your own reels don't teach the interest profile.
        val me = userSession.currentUser.value ?: return
        if (reel.ownerUsername.trim().lowercase() == me.username.trim().lowercase()) return
        // votes is called before learn updates the profile for this view.
        val votes = interests.votes(reel, session)
        val (qualified, firstView) = interests.learn(reel, session)
        // "watched" is logged only at 20% watched or more, or on completion.
        if (session.watchFraction >= 0.2f || session.completed) {
            log("watched", reel.id)
        }
        // Record the view on the server in its own coroutine.
        viewModelScope.launch {
            reelStore.recordView(
                session,
                qualified,
                firstView,
                reel.ownerUsername,
                me.username,
                if (firstView) votes else emptyMap()
            )
        }
        // Runs right away, without waiting for the server write.
        adaptUpcoming(reel, session)
    }

    /** Reorder the upcoming For You reels from this view's signals. */
    private fun adaptUpcoming(reel: ReelItem, s: ViewSession) {
        // Any explicit action counts as the strongest signal. Example delta choices: 2s watched
        // with no action falls to else (-0.2); 1s gives -0.6; 4s gives 0.8.
        val strongIn = s.liked || s.shared || s.saved || s.commented || s.followed
        val delta = when {
            strongIn -> 1.5
            s.completed || s.loops > 0 -> 1.2
            s.watchedMs >= 3000L -> 0.8
            s.watchedMs < 1500L -> -0.6
            else -> -0.2
        }
        // Older session taste fades by 15% per view, and entries at or below 0.05 in magnitude are
        // dropped. Example: 0.06 becomes 0.051 and is kept; the next view makes it about 0.043,
        // and it is removed.
        val decayed = sessionTaste.mapValues { it.value * 0.85 }
            .filter { kotlin.math.abs(it.value) > 0.05 }
        sessionTaste.clear(); sessionTaste.putAll(decayed)
        // Each category weight w adds w*delta. The reel's language adds half the delta under a
        // "lang:" key, unless the language is empty or "other".
        ReelCategory.weights(reel).forEach { (k, w) -> sessionTaste[k] = (sessionTaste[k] ?: 0.0) + w * delta }
        val lang = com.solnerix.app.domain.ranking.ReelLanguage.of(reel)
        if (lang.isNotEmpty() && lang != "other")
            sessionTaste["lang:$lang"] = (sessionTaste["lang:$lang"] ?: 0.0) + delta * 0.5

        val st = _uiState.value
        // Taste is learned on either tab, but the visible list is reordered only on For You.
        if (st.selectedTab != "for_you") return
        val list = st.reels
        val idx = list.indexOfFirst { it.id == reel.id }
        if (idx < 0) return
        // cur takes the later of the viewed reel and the current page, and cutoff keeps that reel
        // and the next one in place. Example: 10 reels with cur 4 give cutoff 6, leaving 4 reels
        // to reorder; with cur 6, cutoff is 8, only 2 remain, and nothing changes.
        val cur = maxOf(idx, st.currentIndex)
        val cutoff = minOf(list.size, cur + 2)
        if (list.size - cutoff <= 2) return   // too little left to reorder
        val ranked = list.take(cutoff) +
            ReelRanking.seenLast(
                ReelRanking.adaptToSession(list.drop(cutoff), sessionTaste), interests.snapshot())
        forYouOrder = ranked.map { it.id }
        // Keeps the refresh order in sync; otherwise the next applyTab re-sort would undo this
        // adaptation.
        if (refreshedOrder != null) refreshedOrder = forYouOrder
        _uiState.value = st.copy(reels = ranked)
    }

    fun notInterested(reelId: String) {
        // Works only on a reel currently in the displayed list.
        val reel = _uiState.value.reels.firstOrNull { it.id == reelId } ?: return
        interests.notInterested(reel)          // learn the dislike locally
        removeFromFeed { it.id == reelId }     // drop it from the feed
        viewModelScope.launch { reelStore.markNotInterested(reelId) } // persist
        showToast("Got it. You'll see fewer reels like this.")
    }

    fun hideCreator(username: String) {
        interests.hideCreator(username)
        // Matching is on trimmed, lowercased usernames, so case and spacing differences in owner
        // names still match.
        val key = username.trim().lowercase()
        removeFromFeed { it.ownerUsername.trim().lowercase() == key }
        showToast("You won't see reels from this account in For You")
    }

    /** Report a reel and remove it from the local feed. */
    fun reportReel(reelId: String, reason: String) {
        val me = userSession.currentUser.value ?: return
        // The dislike is learned and the reel removed before the server replies; a failed report
        // does not restore it.
        _uiState.value.reels.firstOrNull { it.id == reelId }
            ?.let { interests.notInterested(it) }
        removeFromFeed { it.id == reelId }
        viewModelScope.launch {
            val ok = reelStore.reportReel(reelId, me.username, reason)
            showToast(if (ok) "Thanks for reporting. We'll review this reel."
                      else "Couldn't send the report. Try again.")
        }
    }

    /**
     * Removes matches from all three lists. Otherwise applyTab, which ranks from allReels and
     * followingReels, would put them back until the next stream emission replaces those lists.
     */
    private fun removeFromFeed(predicate: (ReelItem) -> Boolean) {
        allReels = allReels.filterNot(predicate)
        followingReels = followingReels.filterNot(predicate)
        _uiState.value = _uiState.value.copy(reels = _uiState.value.reels.filterNot(predicate))
    }

    private fun showToast(message: String) {
        // A newer message replaces the current one at once.
        _uiState.value = _uiState.value.copy(toast = message)
        viewModelScope.launch {
            delay(2200)
            // Clears the toast after 2.2s only if it still shows this message, so a newer toast
            // isn't cut short by an older timer.
            if (_uiState.value.toast == message) _uiState.value = _uiState.value.copy(toast = null)
        }
    }

    fun onPageChanged(index: Int) {
        // The index is stored first, so the lookup below reads the reel at the new position.
        _uiState.value = _uiState.value.copy(currentIndex = index)
        // note the reel you're on so Refresh can send it to the back
        _uiState.value.reels.getOrNull(index)?.let { r ->
            watchedThisSession.add(r.id)
            // count an ad impression the moment it's on screen
            if (r.adId.isNotBlank()) com.solnerix.app.data.creator.AdsLive.impression(r.adId, "reels")
        }
    }

    // Client-only shuffle. Watched reels go to the BACK of the pack, but each group is
    // still randomized so you never get stuck in the same order.
    fun refresh() {
        // Reentry guard: refreshing is reset only at the end of the coroutine below.
        if (refreshing.value) return
        refreshing.value = true
        viewModelScope.launch {
            val tab = _uiState.value.selectedTab
            val state = interests.snapshot()
            // Clearing forYouOrder makes forYouFeed build a full ranking instead of keeping the
            // old order.
            if (tab == "for_you") forYouOrder = null
            refreshedOrder = null // re-roll the shuffle this refresh produces
            val base = when (tab) {
                "following" -> ReelRanking.rankFollowing(followingReels, state)
                else -> forYouFeed(state)
            }
            val current = _uiState.value.reels
            val before = current.map { it.id }
            // Counts as just seen: every reel paged onto since the last refresh plus every reel up
            // to and including the current one.
            val seenNow = watchedThisSession + before.take(_uiState.value.currentIndex + 1)
            // bucket 1: fresh (never seen by you)
            val fresh = base.filter { it.id !in seenNow && it.id !in state.seen }
            // bucket 2: seen before
            val olderSeen = base.filter { it.id !in seenNow && it.id in state.seen }
                .sortedBy { state.seen[it.id] }
            // bucket 3: exactly what you just watched
            val justWatched = base.filter { it.id in seenNow }
            // randomize WITHIN each group so repeats stay unpredictable
            val shuffled = fresh.chunked(6).flatMap { it.shuffled() } +
                olderSeen.chunked(6).flatMap { it.shuffled() } +
                justWatched.shuffled()
            // If the shuffle puts the previous top reel first again, it is moved to the end.
            val result = if (shuffled.size > 1 && shuffled.first().id == before.firstOrNull())
                shuffled.drop(1) + shuffled.first() else shuffled  // never keep the same top reel
            refreshedOrder = result.map { it.id }
            // For You remembers the shuffled order, so later stream updates through
            // forYouFeedRanked keep it.
            if (tab == "for_you") forYouOrder = refreshedOrder
            watchedThisSession.clear()
            // refreshing stays true through this pause, so repeated taps are still ignored.
            delay(450)
            _uiState.value = _uiState.value.copy(
                reels = result,
                currentIndex = 0,
                feedVersion = _uiState.value.feedVersion + 1   // force a fresh scroll state
            )
            refreshing.value = false
        }
    }


    /** Apply a change to the local copies of a reel. */
    private fun updateLocalReel(reelId: String, transform: (ReelItem) -> ReelItem) {
        allReels = allReels.map { if (it.id == reelId) transform(it) else it }
        followingReels = followingReels.map { if (it.id == reelId) transform(it) else it }
        _uiState.value = _uiState.value.copy(
            reels = _uiState.value.reels.map { if (it.id == reelId) transform(it) else it }
        )
    }

    /**
     * Trimmed, lowercased username, or an empty string when signed out.
     */
    private val myKey: String
        get() = userSession.currentUser.value?.username?.trim()?.lowercase() ?: ""

    /**
     * The current like state comes from ReelInteractions for this user's key, not from the reel
     * object alone.
     */
    fun toggleLike(reel: ReelItem) = setLiked(reel, !ReelInteractions.liked(reel, myKey))

    fun likeIfNotAlready(reel: ReelItem) {
        if (!ReelInteractions.liked(reel, myKey)) setLiked(reel, true)
    }

    fun toggleSave(reel: ReelItem) = setSaved(reel, !ReelInteractions.saved(reel, myKey))

    // ReelInteractions updates the UI right away and hands back a ticket; a failed
    // server write rolls back that change by its ticket.

    private fun setLiked(reel: ReelItem, like: Boolean) {
        // Does nothing when signed out. The activity log entry is written before the server
        // answers and stays if the write fails.
        val me = userSession.currentUser.value ?: return
        val ticket = ReelInteractions.like(reel.id, me.username, like)   // optimistic
        log(if (like) "liked" else "unliked", reel.id)
        writes.launch {
            val ok = reelStore.setLike(reel.id, me.username, like)
            if (!ok) { ReelInteractions.likeFailed(reel.id, ticket); showToast("Couldn't update the like. Check your internet.") }
        }
    }

    private fun setSaved(reel: ReelItem, save: Boolean) {
        val me = userSession.currentUser.value ?: return
        val ticket = ReelInteractions.save(reel.id, me.username, save)   // optimistic
        if (save) log("saved", reel.id)
        // "Saved" shows at once; a failed write replaces it with the error toast after the
        // rollback.
        showToast(if (save) "Saved" else "Removed from saved")
        writes.launch {
            val ok = reelStore.setSave(reel.id, me.username, save)
            if (!ok) { ReelInteractions.saveFailed(reel.id, ticket); showToast("Couldn't save. Check your internet.") }
        }
    }

    // Own SupervisorJob scope, not tied to viewModelScope, so writes aren't cancelled
    // when the ViewModel is cleared.
    private val writes = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.Main.immediate)

    /**
     * Nothing changes locally; only the toast reports the outcome.
     */
    fun leaveCollab(reelId: String) {
        val me = userSession.currentUser.value ?: return
        writes.launch {
            val ok = reelStore.leaveCollab(reelId, me.username)
            showToast(if (ok) "You're no longer a collaborator on this reel" else "Couldn't remove you. Check your internet.")
        }
    }

    fun share(reelId: String) {
        val me = userSession.currentUser.value
        // The local share count goes up even when signed out; the server call then receives a null
        // username.
        updateLocalReel(reelId) { it.copy(shareCount = it.shareCount + 1) }
        log("shared", reelId)
        viewModelScope.launch { reelStore.incrementShare(reelId, me?.username) }
    }

    fun friendsList(): List<Pair<String, String?>> {
        val me = userSession.currentUser.value ?: return emptyList()
        // Only usernames are available here, so the second value is always null.
        return me.followingUsernames.map { it to null }
    }

    fun shareToStory(videoUrl: String) {
        val me = userSession.currentUser.value ?: return
        // Post the reel's link as a story.
        viewModelScope.launch { storyStore.addStoryFromUrl(me.username, videoUrl) }
    }

    fun shareToFriend(friendUsername: String, videoUrl: String) {
        val me = userSession.currentUser.value ?: return
        viewModelScope.launch {
            // The message is the fixed text with the video URL appended.
            conversationStore.sendMessage(me.username, friendUsername, "Check out this reel: $videoUrl")
        }
    }

    fun addComment(reelId: String, text: String, parentCommentId: String? = null) {
        val me = userSession.currentUser.value ?: return
        // A non-null result from Moderation.blocked for comments ends the call without any notice.
        if (com.solnerix.app.data.session.Moderation.blocked(
                com.solnerix.app.data.session.Moderation.Action.COMMENT) != null) return
        // Silently drop comments the guard rejects.
        if (!com.solnerix.app.data.session.CommentGuard.allow(text)) return
        // The comment text goes into the log as detail before the write and stays even if the
        // write fails.
        log("commented", reelId, text)
        viewModelScope.launch {
            // trim() removes the stray space when a first or last name is empty.
            val fullName = "${me.firstName} ${me.lastName}".trim()
            reelStore.addComment(reelId, me.username, fullName, me.profilePhotoUri, text, parentCommentId)
        }
    }

    // Look up accounts by username.
    suspend fun accountsFor(usernames: List<String>): List<RegisteredUser> =
        userRepository.getAccountsByUsernames(usernames)

    // Like or unlike a comment.
    fun setCommentLike(reelId: String, commentId: String, liked: Boolean) {
        val me = userSession.currentUser.value ?: return
        writes.launch {
            reelStore.setCommentLike(reelId, commentId, me.username, liked)
        }
    }

    // Live comments for a reel.
    fun commentsFor(reelId: String): Flow<List<ReelComment>> =
        reelStore.listenToComments(reelId)

    // Send the comment signals captured for a reel to the store.
    fun recordCommentSignals(reelId: String, signals: List<CommentSignal>) {
        // Empty signal lists never reach the store.
        if (signals.isEmpty()) return
        viewModelScope.launch { reelStore.recordCommentSignals(reelId, signals) }
    }

    /**
     * Returns an empty string when no loaded list has the reel.
     */
    fun ownerOf(reelId: String): String =
        (allReels + followingReels + com.solnerix.app.util.SelectedReelsHolder.reels)
            .firstOrNull { it.id == reelId }?.ownerUsername ?: ""

    /**
     * Normalized by trimming, lowercasing and dropping a leading "@", unlike isFollowing and
     * toggleFollow, which compare names exactly.
     */
    fun followingSet(): Set<String> =
        (userSession.currentUser.value?.followingUsernames ?: emptyList())
            .map { it.trim().lowercase().removePrefix("@") }.toSet()

    fun toggleFollow(targetUsername: String) {
        val me = userSession.currentUser.value ?: return
        // Exact, case-sensitive match against the cached follow list.
        val isFollowing = me.followingUsernames.contains(targetUsername)

        if (!isFollowing) {
            // The interest boost applies only when starting a follow, and it isn't undone if the
            // write fails.
            interests.boostCreator(targetUsername, 0.3f)
        }

        // Optimistic cache flip so the button updates instantly. If the write fails,
        // revert the cache so the UI never silently disagrees with the server.
        userSession.updateCachedUser(
            me.copy(
                followingUsernames = if (isFollowing) me.followingUsernames - targetUsername
                else me.followingUsernames + targetUsername
            )
        )
        viewModelScope.launch {
            // A thrown exception is treated the same as a false result.
            val ok = runCatching {
                if (isFollowing) userRepository.unfollowUser(me.uid, me.username, targetUsername)
                else userRepository.followUser(me.uid, me.username, targetUsername)
            }.getOrDefault(false)
            if (!ok) {
                // Roll back the optimistic flip and surface it honestly.
                userSession.currentUser.value?.let {
                    userSession.updateCachedUser(
                        it.copy(
                            followingUsernames = if (isFollowing) it.followingUsernames + targetUsername
                            else it.followingUsernames - targetUsername
                        )
                    )
                }
                showToast("Couldn't update follow. Check your internet.")
            }
        }
    }
    fun isFollowing(username: String): Boolean {
        // False when signed out.
        return userSession.currentUser.value?.followingUsernames?.contains(username) == true
    }

    // Surface a non-critical notice.
    fun toast(message: String) = showToast(message)

    // Read-only snapshot of the signed-in user.
    fun getMe(): RegisteredUser? = userSession.currentUser.value

    fun download(context: Context, reel: ReelItem) {
        // The callback shows any message the downloader reports. A false return means another
        // download is still running.
        val started = reelDownloader.download(reel) { message -> showToast(message) }
        showToast(if (started) "Saving reel with SolneRix watermark…" else "A download is already in progress")
    }

}
