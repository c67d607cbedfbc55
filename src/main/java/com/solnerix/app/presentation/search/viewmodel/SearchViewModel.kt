/*
 * Backs a people-search screen with one Compose state snapshot holding the loaded accounts, the
 * query, recent profile keys, hidden suggestions and a toast. Results, recents, suggestions and
 * popular lists are recomputed from that snapshot on each call. start() fills it by loading
 * recents from account-scoped preferences and fetching every account with retries. Follow toggles
 * first edit the cached signed-in user through UserSession, then write to the repository, and
 * restore the earlier state with a toast on failure. Usernames are compared trimmed and lowercased
 * throughout.
 */
package com.solnerix.app.presentation.search.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.util.AccountScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userRepository: FirebaseUserRepository,
    private val userSession: UserSession,
    private val interests: InterestProfileStore
) : ViewModel() {

    /**
     * Makes start() run its loading only once per ViewModel; later calls return immediately.
     */
    private var started = false

    private val _uiState: MutableState<SearchUiState> = mutableStateOf(SearchUiState())
    val uiState: State<SearchUiState> = _uiState

    /**
     * A getter, so AccountScope.prefs is asked again on every access instead of the instance being
     * kept.
     */
    private val prefs: SharedPreferences get() = AccountScope.prefs(context, "search")

    /**
     * Every state change goes through here and replaces the whole snapshot, so readers of uiState
     * see a new value.
     */
    private fun update(block: (SearchUiState) -> SearchUiState) {
        _uiState.value = block(_uiState.value)
    }

    /** The signed-in user, from the live cache — reflects follow changes the
     *  instant they happen. */
    val me: RegisteredUser? get() = userSession.currentUser.value

    /**
     * Normalized key of the signed-in user, used to drop that user from the fetched accounts.
     */
    private val myKey: String get() = me?.username?.trim()?.lowercase() ?: ""

    fun start() {
        if (started) return
        started = true
        update { it.copy(recent = loadRecent()) }
        viewModelScope.launch {
            // the fetch is retried a few times, backing off longer after each miss
            var got: List<RegisteredUser>? = null
            // Up to three tries, and an exception or an empty list both count as a miss. Each miss
            // waits 1.5 s, then 3 s, then 4.5 s, including after the last try, so three misses
            // take about 9 s before loaded is set.
            repeat(3) { attempt ->
                if (got == null) {
                    got = runCatching { userRepository.allAccounts() }.getOrNull()
                    if (got.isNullOrEmpty()) {
                        got = null
                        delay(1_500L * (attempt + 1))
                    }
                }
            }
            // Copied into a val so the null check can smart-cast the captured var.
            val fetched = got
            if (fetched != null) {
                update {
                    it.copy(
                        all = fetched.filter { u -> u.username.trim().lowercase() != myKey },
                        loaded = true
                    )
                }
            } else {
                // loaded becomes true on failure too, while all keeps whatever it held before.
                update { it.copy(loaded = true) }
            }
        }
    }

    fun onQueryChange(query: String) {
        update { it.copy(query = query) }
    }

    // ── derived data (recomputed from current state) ───────────────────────

    fun following(): Set<String> =
        me?.followingUsernames.orEmpty().map { it.trim().lowercase() }.toSet()

    /** True when u follows the signed-in user. */
    fun followsMe(u: RegisteredUser): Boolean =
        me?.followerUsernames.orEmpty().any { it.equals(u.username, ignoreCase = true) }

    /** Query results, best match first. Username first, then first/last name;
     *  the tier fan-out keeps prefix hits above mere contains, and ties go to
     *  the larger audience. */
    fun results(): List<RegisteredUser> {
        // Lower is better. For query "an": handle "an" scores 0, handle "andy" scores 1, name "Mia
        // Anders" scores 2 because a word starts with it, and handle "dana" scores 3. 99 means no
        // match and is filtered out.
        fun score(q: String, u: RegisteredUser): Int {
            val handle = u.username.lowercase().removePrefix("@")
            val name = "${u.firstName} ${u.lastName}".trim().lowercase()
            return when {
                handle == q -> 0
                handle.startsWith(q) -> 1
                name.startsWith(q) || name.split(" ").any { it.startsWith(q) } -> 2
                handle.contains(q) || name.contains(q) -> 3
                else -> 99
            }
        }

        // A leading @ is stripped here as it is from handles, so "@andy" and "andy" score alike. A
        // blank query yields no results.
        val q = _uiState.value.query.trim().lowercase().removePrefix("@")
        if (q.isEmpty()) return emptyList()
        // Sorted by score, with ties broken by follower count from high to low, and cut to 50.
        return _uiState.value.all
            .asSequence()
            .map { it to score(q, it) }
            .filter { it.second < 99 }
            .sortedWith(compareBy<Pair<RegisteredUser, Int>> { it.second }
                .thenByDescending { it.first.followerUsernames.size })
            .take(50)
            .map { it.first }
            .toList()
    }

    /** Usernames the viewer opened, newest first, resolved against the loaded
     *  accounts. */
    fun recentUsers(): List<RegisteredUser> {
        // Recent keys with no loaded account are dropped, so this stays empty until the fetch in
        // start() succeeds.
        val byName = _uiState.value.all.associateBy { it.username.trim().lowercase() }
        return _uiState.value.recent.mapNotNull { byName[it] }
    }

    /**
     * "Follows you" people first (a reciprocal nudge), then people followed by
     * people you follow (2-hop reach). Dismissed accounts are left out.
     */
    fun suggestions(): List<SearchSuggestion> {
        val mine = me ?: return emptyList()
        val fol = following()
        val mineLower = mine.followerUsernames.map { it.trim().lowercase() }.toSet()
        val hidden = _uiState.value.hiddenSuggestions
        val items = mutableListOf<SearchSuggestion>()
        _uiState.value.all.forEach { u ->
            val key = u.username.trim().lowercase()
            // First pass: the viewer's followers whom the viewer does not follow back.
            if (key in mineLower && key !in fol) items += SearchSuggestion(u, "Follows you")
        }
        _uiState.value.all.forEach { u ->
            val key = u.username.trim().lowercase()
            // Skips anyone the viewer follows or who follows the viewer, so no account appears
            // twice.
            if (key in mineLower || key in fol) return@forEach
            // Counts the accounts that both follow u and are followed by the viewer. With 2 of
            // them the label reads "2 mutual followers".
            val mutual = u.followerUsernames.count { it.trim().lowercase() in fol }
            if (mutual > 0) {
                items += SearchSuggestion(u, if (mutual == 1) "1 mutual follower" else "$mutual mutual followers")
            }
        }
        // Hidden accounts are removed before the cap of 12, so hiding one lets the next candidate
        // in. Entries from the first pass stay ahead.
        return items.filter { it.user.username.trim().lowercase() !in hidden }.take(12)
    }

    /** Accounts not yet followed, by follower count. */
    fun popular(): List<RegisteredUser> {
        val fol = following()
        return _uiState.value.all
            .filter { it.username.trim().lowercase() !in fol }
            .sortedByDescending { it.followerUsernames.size }
            .take(8)
    }

    // ── actions ────────────────────────────────────────────────────────────

    fun opened(u: RegisteredUser) {
        val key = u.username.trim().lowercase()
        // Moves the key to the front, removes its older copy and keeps the 12 newest entries.
        val next = (listOf(key) + _uiState.value.recent.filter { it != key }).take(12)
        update { it.copy(recent = next) }
        saveRecent(next)
    }

    /** Removes a single recent entry. */
    fun removeRecent(username: String) {
        val key = username.trim().lowercase()
        val next = _uiState.value.recent.filter { it != key }
        update { it.copy(recent = next) }
        saveRecent(next)
    }

    /** Clears all recent entries. */
    fun clearRecent() {
        update { it.copy(recent = emptyList()) }
        saveRecent(emptyList())
    }

    /** Hides a suggestion from view. */
    fun hideSuggestion(u: RegisteredUser) {
        // Kept only in the in-memory state; nothing writes it to preferences.
        update { it.copy(hiddenSuggestions = it.hiddenSuggestions + u.username.trim().lowercase()) }
    }

    /** The cached user moves first, the backend write follows, and a failure
     *  rolls back with a toast. */
    fun toggleFollow(u: RegisteredUser) {
        val mine = me ?: return
        // The current follow state is read from the cached user, which setFollowing below
        // modifies.
        val was = following().contains(u.username.trim().lowercase())
        val nowFollowing = !was
        setFollowing(u.username, nowFollowing)
        // The interest boost runs only on follow, before the backend result is known.
        if (nowFollowing) interests.boostCreator(u.username, 0.2f)
        viewModelScope.launch {
            val ok = runCatching {
                if (nowFollowing) {
                    userRepository.followUser(mine.uid, mine.username, u.username)
                } else {
                    userRepository.unfollowUser(mine.uid, mine.username, u.username)
                }
            }.getOrDefault(false)
            if (!ok) {
                setFollowing(u.username, was)
                showToast(
                    "Couldn't ${if (nowFollowing) "follow" else "unfollow"} ${u.firstName.ifBlank { u.username }} right now. Check your internet and try again."
                )
            }
        }
    }

    /**
     * Removes any case variant of the name, then appends it as given when following, so the list
     * never holds duplicates.
     */
    private fun setFollowing(username: String, on: Boolean) {
        val cur = userSession.currentUser.value ?: return
        val without = cur.followingUsernames.filterNot { it.equals(username, ignoreCase = true) }
        userSession.updateCachedUser(
            cur.copy(followingUsernames = if (on) without + username else without)
        )
    }

    private fun showToast(message: String) {
        update { it.copy(toast = message) }
        viewModelScope.launch {
            // Clears the toast only if it is still this message, so an older timer cannot cut a
            // newer toast short.
            delay(2600)
            if (_uiState.value.toast == message) update { it.copy(toast = null) }
        }
    }

    // Recent usernames are stored newline-joined.
    private fun loadRecent(): List<String> =
        (prefs.getString("recent_profiles", "") ?: "").split('\n').filter { it.isNotBlank() }

    /**
     * Joined with newlines to match loadRecent. apply() writes asynchronously.
     */
    private fun saveRecent(list: List<String>) {
        prefs.edit().putString("recent_profiles", list.joinToString("\n")).apply()
    }
}
