/*
 * Holds the editable state for composing a reel before upload: the picked video, its trim window,
 * caption and hashtags, tagged people, collaborators, location and a short-lived toast. On
 * creation it inspects the draft video to get its duration for trimming. It also ranks mutual
 * follows as collaborator candidates from chat summaries, profile visits and the activity log,
 * then fetches their display data in one batched read. The UI reads the Compose state fields and
 * changes them only through the methods here. The `known` map caches people resolved by ranking,
 * search and toggles, so `following()` can show names and photos. `startUpload` fills in any
 * missing category or language, works out the trim range, hands everything to the upload manager
 * and clears the draft URI on success.
 */
package com.solnerix.app.presentation.feed.upload

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.session.ActivityLogStore
import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.Moderation
import com.solnerix.app.data.session.ReelUploadManager
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.ReelUploadOptions
import com.solnerix.app.domain.ranking.LanguagePrefs
import com.solnerix.app.domain.ranking.ReelCategory
import com.solnerix.app.domain.ranking.ReelLanguage
import com.solnerix.app.util.Affinity
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReelComposerViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userSession: UserSession,
    private val userRepository: FirebaseUserRepository,
    private val uploadManager: ReelUploadManager,
    private val conversationStore: ConversationStore,
    private val activityLog: ActivityLogStore,
) : ViewModel() {

    /** Picked video, if any. */
    val uri: Uri? = ReelDraft.uri

    /**
     * Each change replaces the whole options object through copy, so Compose sees a new value;
     * only methods in this class can assign it.
     */
    var options by mutableStateOf(ReelUploadOptions()); private set
    var videoInfo by mutableStateOf<ReelUploadManager.VideoInfo?>(null); private set

    // ── Trim ──────────────────────────────────────────────────────────────────────
    var trimStartMs by mutableStateOf(0L); private set
    /**
     * Both trim bounds stay 0 until the video has been inspected, and they stay 0 if inspection
     * returns null.
     */
    var trimEndMs by mutableStateOf(0L); private set

    // ── Tag search ────────────────────────────────────────────────────────────────
    var searchResults by mutableStateOf<List<PersonOption>>(emptyList()); private set
    var searching by mutableStateOf(false); private set
    /**
     * Keeps the pending debounced search so that the next call to `search` can cancel it.
     */
    private var searchJob: Job? = null

    /** People who follow you back — the only valid collaborators, ranked by closeness. */
    var collabPeople by mutableStateOf<List<PersonOption>>(emptyList()); private set
    /**
     * Starts true and is set to false when ranking finishes, when there is no signed-in user, or
     * when there are no mutual follows.
     */
    var collabLoading by mutableStateOf(true); private set

    // ── Location ──────────────────────────────────────────────────────────────────
    var locating by mutableStateOf(false); private set

    /**
     * `showToast` sets this, and its timer clears it only if the message has not been replaced in
     * the meantime.
     */
    var toast by mutableStateOf<String?>(null); private set

    // Cache of lowercase usernames to resolved options.
    val known = mutableMapOf<String, PersonOption>()

    /**
     * True only when the window differs from the full video by more than 50 ms at either end. For
     * a 10,000 ms video, 40..9960 counts as untrimmed, while 60..10000 counts as trimmed.
     */
    val trimmed: Boolean
        get() {
            val d = videoInfo?.durationMs ?: return false
            return d > 0 && (trimStartMs > 50 || trimEndMs < d - 50)
        }

    val myUsername: String get() = userSession.currentUser.value?.username.orEmpty()

    init {
        // Probe the video so we can render the trim timeline.
        uri?.let { src ->
            viewModelScope.launch {
                // Inspection runs on the IO dispatcher; while `videoInfo` is null, `setTrim` and
                // `resetTrim` do nothing.
                videoInfo = withContext(Dispatchers.IO) { uploadManager.inspect(src) }
                videoInfo?.let { info ->
                    trimStartMs = 0
                    // The first window is capped at 3 minutes, so a 300,000 ms video starts at
                    // 0..180000 and therefore already counts as trimmed.
                    trimEndMs = info.durationMs.coerceAtMost(180_000L)
                }
            }
        }
        // Rank mutual follows by chat history, profile visits and engagement, then
        // fetch their display names and avatars.
        loadCollabPeople()
    }

    private fun norm(u: String) = u.trim().lowercase(Locale.ROOT).removePrefix("@")

    /** Loads mutual follows ranked by closeness (chat, visits, engagement). */
    private fun loadCollabPeople() {
        viewModelScope.launch {
            val me = userSession.currentUser.value
            // With no signed-in user there are no candidates, so loading ends with an empty list.
            if (me == null) { collabLoading = false; return@launch }

            // Mutual follows by username, excluding yourself.
            val followersSet = me.followerUsernames.map { norm(it) }.toSet()
            // Mutual follows keep their spelling from the following list, with one entry per
            // normalised name; the user's own name is left out.
            val companions = me.followingUsernames
                .filter { norm(it) in followersSet && norm(it) != norm(me.username) }
                .distinctBy { norm(it) }
            if (companions.isEmpty()) { collabLoading = false; return@launch }

            val now = System.currentTimeMillis()
            val dayMs = 86_400_000.0
            // Recency weight exp(-age/halfLifeDays): a timestamp halfLifeDays old gives about 0.37
            // and a fresh one gives 1. A stamp of zero or less gives 0, and future stamps count as
            // age 0.
            fun decay(stamp: Long, halfLifeDays: Double): Double {
                if (stamp <= 0L) return 0.0
                val age = (now - stamp).coerceAtLeast(0L) / dayMs
                return kotlin.math.exp(-age / halfLifeDays)
            }
            val score = HashMap<String, Double>()
            val why = HashMap<String, Pair<Double, String>>()
            // Adds a positive contribution to the running score and keeps the reason of the single
            // largest contribution. For example, a chat worth 40 plus visits worth 20 gives a
            // score of 60 with the reason "You chat".
            fun add(u: String, v: Double, reason: String) {
                if (v <= 0) return
                score[u] = (score[u] ?: 0.0) + v
                val prev = why[u]
                if (v > (prev?.first ?: 0.0)) why[u] = v to reason
            }
            val companionSet = companions.map { norm(it) }.toSet()

            // 1) Chat history — a more recent conversation counts as closer. Read off the
            //    main thread, errors swallowed.
            withContext(Dispatchers.IO) {
                runCatching { conversationStore.getConversationsSummaryForUser(me.username) }
                    .getOrDefault(emptyList())
                    .forEach { summary ->
                        val u = norm(summary.otherUsername)
                        // Chat adds between 10 and 60: a conversation from today adds 60, one 21
                        // days old adds about 28.4, and a zero timestamp adds 10.
                        if (u in companionSet) add(u, 10.0 + 50.0 * decay(summary.lastTimestamp, 21.0), "You chat")
                    }

                // 2) Profile visits (affinity repeat-visits) + 3) engagement & watch history.
                Affinity.visits().forEach { (u, v) ->
                    if (u in companionSet) add(u, minOf(30.0, v.first.toDouble() * 6.0) * (0.3 + 0.7 * decay(v.second, 30.0)), "You visit their profile")
                }
                // Each activity entry adds its type weight scaled by 0.3 to 1 for recency. A like
                // today adds 3; a like 30 days old adds about 1.67.
                runCatching { activityLog.all() }.getOrDefault(emptyList()).forEach { e ->
                    val u = norm(e.owner)
                    // Unknown types weigh 0, and `add` ignores them.
                    val w = when (e.type) {
                        "commented" -> 5.0
                        "shared" -> 5.0
                        "liked" -> 3.0
                        "saved" -> 3.0
                        "watched" -> 2.0
                        else -> 0.0
                    }
                    if (u in companionSet) add(u, w * (0.3 + 0.7 * decay(e.time, 30.0)), "You watch their reels")
                }
            }

            // One batched read for display data (avatars/names).
            val fetched = withContext(Dispatchers.IO) {
                // A failed read gives an empty list, the same as no matches.
                runCatching { userRepository.getAccountsByUsernames(companions) }.getOrDefault(emptyList())
            }
            val byKey = fetched.associateBy { norm(it.username) }
            val options = companions.mapNotNull { raw ->
                val u = norm(raw)
                val acct = byKey[u]
                // If the batch returned anything, companions missing from it are dropped. If it
                // returned nothing, every companion is kept with the raw username as name and no
                // photo.
                if (acct == null && fetched.isNotEmpty()) return@mapNotNull null
                val base = if (acct != null) toOption(acct) else PersonOption(raw, u, null)
                // The reason is the strongest single contributor, or empty if nothing scored.
                base.copy(reason = why[u]?.second.orEmpty())
            }.sortedWith(
                compareByDescending<PersonOption> { score[norm(it.username)] ?: 0.0 }
                    .thenBy { it.name.lowercase(Locale.ROOT) }
            )
            // Cached under the lowercased username, which is the key `following()` and the toggles
            // also use.
            options.forEach { known[it.username.lowercase(Locale.ROOT)] = it }
            collabPeople = options
            collabLoading = false
        }
    }

    /** Mutual follows that match the typed query (username or name); prefix matches first. */
    fun collabMatches(query: String): List<PersonOption> {
        val q = norm(query)
        // An empty query returns the full ranked list unchanged.
        if (q.isEmpty()) return collabPeople
        return collabPeople.filter {
            norm(it.username).contains(q) || it.name.lowercase(Locale.ROOT).contains(q)
        }.sortedBy {
            val u = norm(it.username)
            if (u.startsWith(q) || it.name.lowercase(Locale.ROOT).startsWith(q)) 0 else 1
        }
    }

    /** People the user follows — the tag-anyone pool. */
    fun following(): List<PersonOption> =
        (userSession.currentUser.value?.followingUsernames ?: emptyList()).map { u ->
            known[u.lowercase(Locale.ROOT)] ?: PersonOption(u, u, null)
        }

    // ── Mutations ─────────────────────────────────────────────────────────────────

    fun update(transform: (ReelUploadOptions) -> ReelUploadOptions) {
        // Lets callers change any option field in one step; no validation is applied here.
        options = transform(options)
    }

    /** Set the trim window: at least 3 seconds long and at most 3 minutes. */
    fun setTrim(startMs: Long, endMs: Long) {
        val dur = videoInfo?.durationMs ?: return
        // The start leaves room for a 3-second window. For a 10,000 ms video with a request of
        // 9000..9500, the start becomes 7000 and the end becomes 10000. A 2,000 ms video always
        // gets 0..2000.
        var s = startMs.coerceIn(0, (dur - 3_000).coerceAtLeast(0))
        var e = endMs.coerceIn(minOf(s + 3_000, dur), dur)
        // Caps the length at 3 minutes from the start: 0..400000 on a 600,000 ms video becomes
        // 0..180000.
        if (e - s > 180_000L) e = s + 180_000L
        trimStartMs = s; trimEndMs = e
    }

    fun resetTrim() {
        val dur = videoInfo?.durationMs ?: return
        trimStartMs = 0; trimEndMs = dur.coerceAtMost(180_000L)
    }

    fun setCaption(text: String) {
        // The caption is cut to 2200 characters before hashtags are extracted, so tags past the
        // cut are lost. Tags keep their '#' and case, so "#Fun" and "#fun" are both kept.
        val capped = text.take(2200)
        options = options.copy(
            caption = capped,
            hashtags = Regex("""#[\p{L}\p{N}_]+""").findAll(capped)
                .map { it.value }.distinct().toList(),
        )
    }

    fun search(query: String) {
        searchJob?.cancel()
        // One leading @ is dropped. Queries shorter than 2 characters clear the results and cancel
        // any pending search.
        val q = query.trim().removePrefix("@")
        if (q.length < 2) { searchResults = emptyList(); searching = false; return }
        searchJob = viewModelScope.launch {
            // The delay is cancellable, so a newer call cancels this job before it reaches the
            // repository.
            delay(300) // debounce
            searching = true
            val hits = runCatching { userRepository.searchByNameOrUsername(q, myUsername) }
                .getOrElse { if (it is CancellationException) throw it; emptyList() }
            val opts = hits.map { toOption(it) }
            opts.forEach { known[it.username.lowercase(Locale.ROOT)] = it }
            searchResults = opts; searching = false
        }
    }

    private fun toOption(u: RegisteredUser) = PersonOption(
        username = u.username,
        name = "${u.firstName} ${u.lastName}".trim().ifBlank { u.username },
        photo = u.profilePhotoUri,
    )

    fun toggleTag(p: PersonOption) {
        known[p.username.lowercase(Locale.ROOT)] = p
        val cur = options.taggedUsernames
        // Matching ignores case, so toggling "Bob" removes "bob". New tags go on the end, and
        // `take(20)` drops any addition past 20.
        options = if (cur.any { it.equals(p.username, ignoreCase = true) }) {
            options.copy(taggedUsernames = cur.filterNot { it.equals(p.username, ignoreCase = true) })
        } else options.copy(taggedUsernames = (cur + p.username).take(20))
    }

    fun toggleCollab(p: PersonOption) {
        // Collaborators must be people who follow you back.
        val allowed = collabPeople.any { norm(it.username) == norm(p.username) }
        if (!allowed) { showToast("You can only invite people who follow you back"); return }
        known[p.username.lowercase(Locale.ROOT)] = p
        val cur = options.collaborators
        options = if (cur.any { it.equals(p.username, ignoreCase = true) }) {
            options.copy(collaborators = cur.filterNot { it.equals(p.username, ignoreCase = true) })
        } else options.copy(collaborators = (cur + p.username).take(3))
    }

    /** "Use current location" — anchored to a plain place name (NOT exact GPS). */
    @SuppressLint("MissingPermission")
    fun useCurrentLocation() {
        locating = true
        viewModelScope.launch {
            val place = withContext(Dispatchers.IO) {
                try {
                    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    // Uses the newest cached fix across the three providers. A provider that
                    // throws is skipped, and no fix at all gives null.
                    val last = listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER)
                        .mapNotNull { runCatching { lm.getLastKnownLocation(it) }.getOrNull() }
                        .maxByOrNull { it.time } ?: return@withContext null
                    val addr = Geocoder(context, Locale.getDefault())
                        .getFromLocation(last.latitude, last.longitude, 1)?.firstOrNull()
                    // Builds a name such as locality (or sub-admin area), admin area and country,
                    // with repeated parts removed.
                    addr?.let { listOfNotNull(it.locality ?: it.subAdminArea, it.adminArea, it.countryName).distinct().joinToString(", ") }
                } catch (_: Exception) { null }
            }
            // Cleared before either outcome, so the spinner stops on both success and failure.
            locating = false
            if (!place.isNullOrBlank()) options = options.copy(location = place)
            else showToast("Couldn't find your location. Type it instead.")
        }
    }

    /** Start the upload. Returns true if it began successfully. */
    fun startUpload(): Boolean {
        // A moderation block returns false without a toast.
        if (Moderation.blocked(Moderation.Action.UPLOAD) != null) return false
        val src = uri ?: run { showToast("Choose a video first"); return false }

        // Auto-fill category + language from the caption if the creator left them unset.
        val autoCat = options.category.ifEmpty { ReelCategory.detect(options.caption).firstOrNull() ?: "" }
        val autoLang = options.language.ifEmpty {
            ReelLanguage.detect(options.caption).ifEmpty { LanguagePrefs.homeLanguage }
        }
        options = options.copy(category = autoCat, language = autoLang)
        // A range is sent only when the window is trimmed or the video is longer than 3 minutes.
        // An untrimmed 200-second video sends 0..180000, and shorter untrimmed videos send null.
        val range: LongRange? = videoInfo?.durationMs?.takeIf { it > 0 && (trimmed || it > 180_000L) }
            ?.let { LongRange(trimStartMs, trimEndMs) }

        // `start` returns an error message, or null when the upload began; on success the draft
        // URI is cleared.
        return when (val err = uploadManager.start(src, options, range)) {
            null -> { ReelDraft.uri = null; true }
            else -> { showToast(err); false }
        }
    }

    fun showToast(message: String) {
        toast = message
        // The timer clears the toast only if it still shows this message, so an older timer does
        // not wipe a newer toast.
        viewModelScope.launch { delay(2500); if (toast == message) toast = null }
    }
}
