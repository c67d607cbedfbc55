/*
 * Drives the home screen by keeping one Compose state object that every method replaces through
 * update, plus separate states for the countdown, the refresh flag and the featured creators.
 * Construction picks the day's ayah, hadith and challenge from the day of the year, computes
 * prayer state and starts a once-a-second ticker. start() is then called once to attach the
 * long-lived listeners for reels, fresh picks, stories, notifications, campaigns, suggestions,
 * featured creators and ads. Incoming reels land in latestReels, are ordered by the ids in
 * stableReelOrder, optionally boosted and shown in growing pages by showForYou, and refresh
 * rebuilds that order. Follow toggles change local state first and roll back if the repository
 * call fails.
 */
package com.solnerix.app.presentation.home.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnerix.app.data.creator.AdsLive
import com.solnerix.app.data.firebase.FirebaseUserRepository
import com.solnerix.app.data.salah.PrayerSetup
import com.solnerix.app.data.session.Curation
import com.solnerix.app.data.session.InterestProfileStore
import com.solnerix.app.data.session.NotificationStore
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.data.session.StoryStore
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.AyahOfDay
import com.solnerix.app.domain.model.DailyChallenge
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.ranking.BoostPlacement
import com.solnerix.app.domain.ranking.ReelRanking
import com.solnerix.app.util.CampaignRoute
import com.solnerix.app.util.DailyDeenStore
import com.solnerix.app.util.PrayerTimes
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class HomeViewModel @Inject constructor(
    val userSession: UserSession,
    val userRepository: FirebaseUserRepository,
    val storyStore: StoryStore,
    val reelStore: ReelStore,
    private val notificationStore: NotificationStore,
    val dailyDeen: DailyDeenStore,
    val interests: InterestProfileStore,
    val prayerSetup: PrayerSetup
) : ViewModel() {

    /**
     * Picked in init by day of year modulo the pool size, so one entry holds for a whole day. For
     * example, day 45 gives 45 % 7 = 3, the fourth entry (2:153). The cycle restarts at each new
     * year.
     */
    val ayahPool = listOf(
        AyahOfDay("Surah Al-Baqarah (2:286)", "2:286", "\u0644\u064e\u0627 \u064a\u064f\u0643\u064e\u0644\u0650\u0651\u0641\u064f \u0627\u0644\u0644\u064e\u0651\u0647\u064f \u0646\u064e\u0641\u0652\u0633\u064b\u0627 \u0625\u0650\u0644\u064e\u0651\u0627 \u0648\u064f\u0633\u0652\u0639\u064e\u0647\u064e\u0627", "Allah does not burden a soul beyond that it can bear."),
        AyahOfDay("Surah Ash-Sharh (94:6)", "94:6", "\u0625\u0650\u0646\u064e\u0651 \u0645\u064e\u0639\u064e \u0627\u0644\u0652\u0639\u064f\u0633\u0652\u0631\u0650 \u064a\u064f\u0633\u0652\u0631\u064b\u0627", "Indeed, with hardship comes ease."),
        AyahOfDay("Surah At-Talaq (65:3)", "65:3", "\u0648\u064e\u0645\u064e\u0646 \u064a\u064e\u062a\u064e\u0648\u064e\u0643\u064e\u0651\u0644\u0652 \u0639\u064e\u0644\u064e\u0649 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0641\u064e\u0647\u064f\u0648\u064e \u062d\u064e\u0633\u0652\u0628\u064f\u0647\u064f", "Whoever puts his trust in Allah, He will suffice him."),
        AyahOfDay("Surah Al-Baqarah (2:153)", "2:153", "\u0625\u0650\u0646\u064e\u0651 \u0627\u0644\u0644\u064e\u0651\u0647\u064e \u0645\u064e\u0639\u064e \u0627\u0644\u0635\u064e\u0651\u0627\u0628\u0650\u0631\u0650\u064a\u0646\u064e", "Indeed, Allah is with the patient."),
        AyahOfDay("Surah Ar-Ra'd (13:28)", "13:28", "\u0623\u064e\u0644\u064e\u0627 \u0628\u0650\u0630\u0650\u0643\u0652\u0631\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u062a\u064e\u0637\u0652\u0645\u064e\u0626\u0650\u0646\u064f\u0651 \u0627\u0644\u0652\u0642\u064f\u0644\u064f\u0648\u0628\u064f", "Verily, in the remembrance of Allah do hearts find rest."),
        AyahOfDay("Surah Al-Imran (3:159)", "3:159", "\u0648\u064e\u062a\u064e\u0648\u064e\u0643\u064e\u0651\u0644\u0652 \u0639\u064e\u0644\u064e\u0649 \u0627\u0644\u0644\u064e\u0651\u0647\u0650 \u0625\u0650\u0646\u064e\u0651 \u0627\u0644\u0644\u064e\u0651\u0647\u064e \u064a\u064f\u062d\u0650\u0628\u064f\u0651 \u0627\u0644\u0652\u0645\u064f\u062a\u064e\u0648\u064e\u0643\u0650\u0651\u0644\u0650\u064a\u0646\u064e", "Put your trust in Allah; indeed, Allah loves those who rely upon Him."),
        AyahOfDay("Surah Yusuf (12:87)", "12:87", "\u0644\u064e\u0627 \u062a\u064e\u064a\u0652\u0623\u064e\u0633\u064f\u0648\u0627 \u0645\u0650\u0646 \u0631\u064e\u0651\u0648\u0652\u062d\u0650 \u0627\u0644\u0644\u064e\u0651\u0647\u0650", "Do not despair of relief from Allah.")
    )
    /**
     * Uses the same day-of-year modulo rule as the ayah pool, so on day 45 index 3 is shown (the
     * hadith on self-control).
     */
    val hadithPool = listOf(
        Hadith("Actions are judged by intentions, and everyone will get what they intended.", "Sahih al-Bukhari 1"),
        Hadith("The best of you are those who learn the Qur'an and teach it.", "Sahih al-Bukhari 5027"),
        Hadith("None of you truly believes until he loves for his brother what he loves for himself.", "Sahih al-Bukhari 13"),
        Hadith("The strong person is not the one who overpowers others, but the one who controls himself when angry.", "Sahih al-Bukhari 6114"),
        Hadith("Make things easy and do not make them difficult; give good news and do not drive people away.", "Sahih al-Bukhari 69"),
        Hadith("The deeds most loved by Allah are those done regularly, even if they are small.", "Sahih al-Bukhari 6464"),
        Hadith("Your smiling in the face of your brother is charity.", "Jami' at-Tirmidhi 1956")
    )
    /**
     * Also indexed by day of year, so day 45 gives index 3, the charity challenge. Every entry
     * starts with the same two numbers, 0 and 1.
     */
    val challengePool = listOf(
        DailyChallenge("Read 1 Ayah and learn its meaning", 0, 1),
        DailyChallenge("Recite Ayatul Kursi after Fajr", 0, 1),
        DailyChallenge("Say Alhamdulillah 33 times", 0, 1),
        DailyChallenge("Give one small charity today", 0, 1),
        DailyChallenge("Call or message a family member", 0, 1),
        DailyChallenge("Make dua for 3 people you know", 0, 1),
        DailyChallenge("Read the meaning of Surah Al-Asr", 0, 1)
    )

    /**
     * Every write goes through update, which swaps in a whole new HomeUiState. Compose readers of
     * uiState recompose from that single object.
     */
    val _uiState = mutableStateOf(HomeUiState())
    val uiState: State<HomeUiState> = _uiState
    /**
     * Kept apart from HomeUiState so the per-second tick rewrites only this string. It shows the
     * placeholder until the ticker formats its first value.
     */
    private val _countdown = mutableStateOf("--:--:--")
    val countdown: State<String> = _countdown
    /**
     * Held so that startTicker cancels any earlier loop before launching a new one.
     */
    private var tickerJob: Job? = null

    /**
     * The newest list from the reels listener, read by showForYou, by the fresh-feed builder and
     * by refresh. It stays empty until the first emission.
     */
    var latestReels: List<ReelItem> = emptyList()
    /**
     * Sets how many ranked reels are shown. It starts at 12, grows by 8 with each showMoreForYou
     * and is reset to 12 by refresh.
     */
    private var forYouLimit = FOR_YOU_START
    /**
     * Serves both as the re-entry guard for refresh and as the spinner flag. It stays true until
     * 400 ms after the refresh work finishes.
     */
    val refreshing = mutableStateOf(false)

    init {
        // Returns 1 to 366 from the device calendar, so the daily picks change at local midnight.
        val todayDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        // Deen state available immediately (instant prayer times).
        val fast = userSession.currentUser.value
        update { copy(
            ayahOfDay = ayahPool[todayDay % ayahPool.size],
            hadith = hadithPool[todayDay % hadithPool.size],
            challenge = challengePool[todayDay % challengePool.size],
            myFollowingUsernames = fast?.followingUsernames?.distinct().orEmpty()
        ) }
        // Runs before startTicker so the ticker's first pass already has a next prayer and can
        // format the countdown at once.
        refreshDay()
        // Heavy data loads in start().
        startTicker()
    }

    /**
     * A cache of accounts keyed by trimmed, lowercased username, filled by showFriendStories.
     * Entries are only ever added, so each story author is fetched once per view model.
     */
    private val storyAccounts = HashMap<String, RegisteredUser>()

    /**
     * When start picks the nudge to show, it skips ids in this set. The whole active list still
     * goes into nudgeQueue.
     */
    private val dismissedNudgeIds = mutableSetOf<String>()

    val featuredCreators = mutableStateOf<List<RegisteredUser>>(emptyList())
    /**
     * Held so that a newer curated list cancels a load that is still in flight.
     */
    private var featuredJob: Job? = null

    /**
     * The block runs with the current state as its receiver and must return the replacement,
     * normally via copy. Whatever it returns becomes the whole new state.
     */
    fun update(block: HomeUiState.() -> HomeUiState) {
        _uiState.value = _uiState.value.block()
    }

    /**
     * Clears the toast once the screen has shown it, so the same notice is not shown again.
     */
    fun noticeShown() {
        update { copy(notice = null) }
    }

    /** Recompute everything clock-dependent: which prayer is next and the
     *  labels shown around it. */
    private fun refreshDay() {
        val now = System.currentTimeMillis()
        val loc = dailyDeen.location
        val cfg = PrayerTimes.activeConfig
        // Gives the next prayer after now for the stored location. Both the manual-times flag and
        // the full config are passed on with it.
        val next = PrayerTimes.next(loc.latitude, loc.longitude, now)
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        update(HomeViewModelRefreshDayUpdate(hour, now, loc, cfg.manualTimes != null, cfg, next))
    }

    private fun startTicker() {
        tickerJob?.cancel()
        tickerJob = viewModelScope.launch {
            while (true) {
                // Re-read on every pass because refreshDay replaces nextPrayer after each
                // boundary.
                val target = _uiState.value.nextPrayer
                val now = System.currentTimeMillis()
                // A missing or past target means a prayer time has been crossed, so the state is
                // recomputed instead of counting down.
                if (target == null || target.millis <= now) {
                    // Crossed a boundary: recompute the next prayer and hand the
                    // iman progress up once started.
                    refreshDay()
                    // Iman progress is synced only after start has run, and on the Default
                    // dispatcher so the loop itself is not held up.
                    if (started) launch(Dispatchers.Default) { dailyDeen.syncIman() }
                    update { copy(
                        salahStreak = dailyDeen.salahStreak(),
                        tasbihCount = dailyDeen.tasbihToday()
                    ) }
                } else {
                    // Integer division truncates the value. For a target 3,725 s away: h = 1, m =
                    // 125 / 60 = 2, s = 5, giving "01:02:05". With under one second left the
                    // display reads 00:00:00.
                    val totalSeconds = (target.millis - now) / 1000
                    val h = totalSeconds / 3600
                    val m = (totalSeconds % 3600) / 60
                    val s = totalSeconds % 60
                    _countdown.value = String.format("%02d:%02d:%02d", h, m, s)
                }
                delay(1000)
            }
        }
    }

    // ── Real-time posts: one listener, ALL posts, ranked by ReelRanking ──────
    private var started = false
    /**
     * Guarded so that repeated calls do not attach a second set of listeners.
     */
    fun start() {
        if (started) return
        started = true
        interests.pullSeen()
        // Without a signed-in user none of the listeners below are attached.
        val currentUser = userSession.currentUser.value ?: return
        viewModelScope.launch(Dispatchers.Default) { dailyDeen.syncIman() }
        viewModelScope.launch {
            // With conflate, if ranking is slower than the emissions, the lists in between are
            // dropped and only the newest is handled.
            reelStore.listenToAllReels().conflate().collect { reels ->
                latestReels = reels
                // The stable order is built only from the first emission. Later reels that are not
                // in it stay hidden by showForYou until refresh rebuilds the order.
                if (stableReelOrder == null) {
                    stableReelOrder = ReelRanking.buildForYou(
                        reels = reels,
                        profile = interests.snapshot(),
                        following = currentUser.followingUsernames.map { it.trim().lowercase() }.toSet(),
                        myUsername = currentUser.username
                    ).map { it.id }
                }
                showForYou()
            }
        }
        viewModelScope.launch {
            // Turns the Compose user state into a flow, so any change to the cached user reaches
            // both derived flows below.
            val people = snapshotFlow { userSession.currentUser.value }
            val followed = people
                .map { me -> me?.followingUsernames?.map { it.trim().lowercase() }?.toSet().orEmpty() }
                .distinctUntilChanged()
            val myName = people
                .map { me -> me?.username.orEmpty() }
                .distinctUntilChanged()
            // Ticks once a minute so the fresh list is re-evaluated over time.
            val minute = flow {
                while (true) {
                    emit(Unit)
                    delay(60_000L)
                }
            }
            // flatMapLatest restarts the profile watch whenever the following set changes.
            // collectLatest then cancels any ranking still running when a new combination arrives.
            // latestReels is read directly rather than being an input, so new reels reach the
            // fresh list only on the next tick or input change.
            combine(
                followed.flatMapLatest { names ->
                    snapshotFlow { interests.snapshot() }.map { profile -> profile to names }
                },
                myName,
                minute
            ) { (profile, names), me, _ -> Triple(profile, names, me) }
                .collectLatest { (profile, names, me) ->
                    val fresh = ReelRanking.buildForYou(
                        reels = latestReels,
                        profile = profile,
                        following = names,
                        myUsername = me
                    ).filter { reel -> reel.id !in profile.seen }
                    update { copy(freshForYou = fresh) }
                }
        }
        // Live-now: the followed usernames go to LiveNow, which tracks who of them is live.
        viewModelScope.launch {
            snapshotFlow(FollowingUsernamesProvider(this@HomeViewModel)).collect(LiveNowWatcher)
        }
        // distinctUntilChanged restarts the stories listener only when the derived name list
        // really differs, and flatMapLatest drops the previous listener.
        viewModelScope.launch {
            // Friends' stories: the stories of everyone I follow, re-listened when that list changes.
            FollowingUsernamesFlow(snapshotFlow { userSession.currentUser.value }).distinctUntilChanged()
                .flatMapLatest { names -> flow { emitStoriesFor(this@HomeViewModel, names) } }
                .collect { grouped -> HomeViewModelStartStoriesShow(this@HomeViewModel).invoke(grouped) }
        }
        viewModelScope.launch {
            // Keyed by the username captured when start ran. Each count replaces the stored value.
            notificationStore.listenToUnreadCount(currentUser.username).collect { unread ->
                update { copy(unreadNotifications = unread) }
            }
        }
        // ── Family campaigns (full-screen owner-badged takeover) ─────────
        viewModelScope.launch {
            // Only the first campaign in each emission is shown, and an empty list clears the
            // takeover.
            notificationStore.listenToCampaigns(currentUser.username).collect { fresh ->
                update { copy(campaign = fresh.firstOrNull()) }
            }
        }
        // Runs in its own coroutine, and its failures are swallowed inside loadSuggestions.
        viewModelScope.launch { loadSuggestions(currentUser) }
        // ── Featured creators: the curated ids of curation/home ──
        viewModelScope.launch { snapshotFlow { Curation.featuredCreators.value }.collect { loadFeaturedCreators(it) } }
        // ── Sponsored cards: home and stories placements matched to this viewer ──
        viewModelScope.launch { snapshotFlow(LiveAdsProvider).collect(AdsCollector<Unit>(this@HomeViewModel)) }
        // ── Nudges: live ad docs, filtered to the currently active ones ──
        viewModelScope.launch {
            // Started before ads is read, so the snapshot flow has a source to follow.
            AdsLive.start()
            snapshotFlow { AdsLive.ads.value }
                .collect { docs ->
                    val now = System.currentTimeMillis()
                    // The time is taken once per emission, so an ad whose end passes later stays
                    // listed until the next emission.
                    update {
                        // Both ends count as active. With start 1000 and end 2000, now = 2000 is
                        // still in.
                        val active = docs.filter { now in it.start..it.end }
                        val nudge = active.firstOrNull { it.id !in dismissedNudgeIds }
                        copy(nudge = nudge, nudgeQueue = active)
                    }
                }
        }
    }

    /** Open the family message: hide the takeover, mark it read and hand the
     *  target deep link on. */
    fun openCampaign() {
        // The takeover is hidden first so it closes at once. A second call then returns early, and
        // the route opens without waiting for the read mark.
        val current = _uiState.value.campaign ?: return
        update { copy(campaign = null) }
        viewModelScope.launch {
            notificationStore.setRead(listOf(current.id), true)
        }
        CampaignRoute.open(current.targetId)
    }

    /** Dismiss the takeover and mark the campaign read, without opening it. */
    fun dismissCampaign() {
        // Works like openCampaign but opens no route.
        val current = _uiState.value.campaign ?: return
        update { copy(campaign = null) }
        viewModelScope.launch {
            notificationStore.setRead(listOf(current.id), true)
        }
    }

    // ── Stories: built from the real stories collection ───────────────────
    suspend fun showFriendStories(grouped: Map<String, List<StoryItem>>) {
        val currentUser = userSession.currentUser.value ?: return
        val me = currentUser.username.trim().lowercase()
        // Marks the start of the last 24 hours. A story created exactly at the cutoff is dropped
        // because the test is strict.
        val cutoff = System.currentTimeMillis() - 24L * 60 * 60 * 1000
        val filtered: Map<String, List<StoryItem>> =
            grouped.mapValues { a -> a.value.filter { s -> s.createdAtMillis > cutoff } }.filter { (_, items) -> items.isNotEmpty() }
        // Only authors missing from the cache are fetched, all in one call. The results are stored
        // under normalized names.
        val missing = filtered.keys.filterNot { storyAccounts.containsKey(it.trim().lowercase()) }
        if (missing.isNotEmpty()) {
            userRepository.getAccountsByUsernames(missing)
                .forEach { storyAccounts[it.username.trim().lowercase()] = it }
        }
        // Authors the repository did not return produce no row.
        val users: List<HomeStoryRow> = filtered.mapNotNull { (key, items) ->
            val user = storyAccounts[key.trim().lowercase()] ?: return@mapNotNull null
            HomeStoryRow(
                user.username,
                user.firstName,
                user.profilePhotoUri,
                items,
                // True while at least one story is still unviewed by me.
                items.any { s -> me !in s.viewedByUsernames }
            )
        }
        update(HomeViewModelShowFriendStoriesUpdate(users))
    }

    /**
     * Holds ids rather than items, so each new reel list is mapped onto it. It is null until the
     * first reel emission and is replaced by refresh.
     */
    var stableReelOrder: List<String>? = null

    fun showMoreForYou() {
        // Does nothing once the whole ordered list is already shown.
        if (!_uiState.value.reelsHasMore) return
        forYouLimit += FOR_YOU_STEP
        showForYou()
    }

    /** Maps the stable ranked order onto the latest reels and shows the first
     *  [forYouLimit] of them. [boost] = place boosted reels into the list. */
    fun showForYou(boost: Boolean = true) {
        val currentUser = userSession.currentUser.value ?: return
        // If ids repeat, associateBy keeps the last reel for each one.
        val byId = latestReels.associateBy { it.id }
        // Ids that no longer exist in latestReels drop out here.
        val ranked = (stableReelOrder ?: emptyList()).mapNotNull { byId[it] }
        val ordered = if (boost) {
            BoostPlacement.apply(
                ranked,
                latestReels,
                BoostPlacement.viewerOf(currentUser),
                interests.snapshot()
            )
        } else ranked
        // With a limit of 12 and 20 ordered reels, the feed has 12 and more is true. After one
        // showMoreForYou the limit is 20 and more becomes false.
        val feed = ordered.take(forYouLimit)
        val more = ordered.size > forYouLimit
        // An unchanged feed leaves the state object alone.
        if (feed != _uiState.value.reels || more != _uiState.value.reelsHasMore) {
            update { copy(reels = feed, reelsHasMore = more) }
        }
    }

    /** Fresh shuffled feed: unseen reels first, then seen ones, then everything
     *  already on screen (groups of 6 keep the best near the top; the shown
     *  group is fully random). */
    fun refresh() {
        // Ignores a second pull while one is still running.
        if (refreshing.value) return
        val currentUser = userSession.currentUser.value ?: return
        refreshing.value = true
        viewModelScope.launch {
            val snap = interests.snapshot()
            // Rebuild the STABLE ranked order with fresh interests.
            val ranked = ReelRanking.buildForYou(
                reels = latestReels,
                profile = snap,
                following = currentUser.followingUsernames.map { it.trim().lowercase() }.toSet(),
                myUsername = currentUser.username
            )
            val shownIds = _uiState.value.reels.map { it.id }.toSet()
            // The three groups are disjoint and together cover every ranked reel. The seen group
            // is sorted ascending by its entry in snap.seen.
            val unseenGroup = ranked.filter { it.id !in shownIds && it.id !in snap.seen }
            val seenGroup = ranked.filter { it.id !in shownIds && it.id in snap.seen }
                .sortedBy { snap.seen[it.id] }
            val shownGroup = ranked.filter { it.id in shownIds }
            // Shuffling within chunks of 6 keeps a reel in the block it was ranked into. For
            // example, 14 unseen reels form blocks of 6, 6 and 2.
            val fresh = unseenGroup.chunked(6).flatMap { it.shuffled() } +
                    seenGroup.chunked(6).flatMap { it.shuffled() } +
                    shownGroup.shuffled()
            val ordered = fresh.map { it.id }
            // An empty rebuild keeps the previous order and limit.
            if (ordered.isNotEmpty()) {
                stableReelOrder = ordered
                forYouLimit = FOR_YOU_START
                // Passes boost = false, so the refreshed order is shown without boosted placement.
                showForYou(false)
            }
            refreshDaily()
            // Suggestions are the one network call here.
            loadSuggestions(currentUser)
            // Brief completion beat so the gesture visibly resolves.
            delay(400)
            // Cleared only after the suggestions load and the delay, so the guard covers the whole
            // refresh.
            refreshing.value = false
        }
    }

    /**
     * Puts followers who are not followed back first, then friends-of-friends by how often they
     * occur. For example, if A follows x and y, B follows x and follower z is not followed back,
     * the result is [z, x, y].
     */
    private suspend fun loadSuggestions(currentUser: RegisteredUser) {
        try {
            val alreadyFollowed = currentUser.followingUsernames.map { u -> u.lowercase() }.toSet()
            val myName = currentUser.username.lowercase()
            // Only the first 20 followed accounts are queried.
            val fof = userRepository.getAccountsByUsernames(currentUser.followingUsernames.take(20))
                .flatMap { a -> a.followingUsernames }
                .map { u -> u.lowercase() }
                .filter { it != myName && it !in alreadyFollowed }
                .groupingBy { it }.eachCount()
                .entries.sortedByDescending { it.value }.map { it.key }
            val backUsernames = currentUser.followerUsernames.map { u -> u.lowercase() }.filter { it !in alreadyFollowed && it != myName }
            // distinct keeps each name at its first position, so followers win over
            // friends-of-friends. At most 12 names are kept.
            val ordered = (backUsernames + fof).distinct().take(12)
            if (ordered.isEmpty()) return
            val accounts = userRepository.getAccountsByUsernames(ordered)
            // The fetched accounts are put back in ranked order, and any name not found goes last.
            val rank = ordered.withIndex().associate { i -> i.value to i.index }
            update { copy(
                suggestions = accounts.sortedBy { a -> rank[a.username.lowercase()] ?: Int.MAX_VALUE }
            ) }
        } catch (_: Exception) { /* non-critical */ }
    }

    // ── Featured creators ─────────────────────────────────────────────────
    fun loadFeaturedCreators(usernames: List<String>) {
        // Cancels the previous load so an older list cannot arrive after a newer one.
        featuredJob?.cancel()
        // An empty curated list clears the state right away, without a request.
        if (usernames.isEmpty()) { featuredCreators.value = emptyList(); return }
        featuredJob = viewModelScope.launch {
            try {
                val accounts = userRepository.getAccountsByUsernames(usernames)
                // If the job was cancelled while the request finished, this throws a
                // CancellationException. The catch absorbs it and the stale result is dropped.
                ensureActive()
                featuredCreators.value = accounts
            } catch (_: Exception) {}
        }
    }

    fun dismissSuggestion(username: String) {
        update {
            // Removes the name from local state only, matching it case-insensitively.
            copy(suggestions = suggestions.filterNot { it.username.equals(username, ignoreCase = true) })
        }
    }

    // ── Daily deen actions ────────────────────────────────────────────────
    fun refreshDaily() {
        // Recomputes the prayer state and then reloads the daily counters from the store.
        refreshDay()
        update { copy(
            prayedToday = dailyDeen.prayedToday(),
            tasbihCount = dailyDeen.tasbihToday(),
            salahStreak = dailyDeen.salahStreak()
        ) }
    }

    fun togglePrayed(prayer: String) {
        // Decided from the shown state. The set returned by setPrayed becomes the new source.
        val nowDone = prayer !in _uiState.value.prayedToday
        val prayed = dailyDeen.setPrayed(prayer, nowDone)
        update { copy(
            prayedToday = prayed,
            salahStreak = dailyDeen.salahStreak()
        ) }
    }

    fun setTasbih(count: Int) {
        dailyDeen.setTasbih(count)
        update { copy(tasbihCount = count) }
    }

    fun toggleChallengeDone() {
        // Flips the shown value and stores it before updating the screen.
        val nowDone = !_uiState.value.challengeDone
        dailyDeen.setChallengeDone(nowDone)
        update { copy(challengeDone = nowDone) }
    }

    // ── Prayer times config (logic lives in data/salah/PrayerSetup) ──────
    fun useAutomaticTimes(follow: Boolean = true) {
        // The mode is switched and the prayer state recomputed before locating, so the screen
        // reflects the change at once. Setting locating also clears any old notice.
        prayerSetup.useAutomatic(follow)
        refreshDay()
        update { copy(locating = true, notice = null) }
        viewModelScope.launch {
            // Both outcomes produce a toast, and the state is recomputed again with the located
            // result.
            val result = prayerSetup.locate()
            update { copy(locating = false) }
            refreshDay()
            showToast(
                when (result) {
                    is PrayerSetup.Located.Found -> "Prayer times set for ${result.label}"
                    is PrayerSetup.Located.Failed -> result.message
                }
            )
        }
    }

    /** Switches to automatic times without locating. */
    fun useAutomaticWithoutLocation(follow: Boolean) {
        prayerSetup.useAutomatic(follow)
        refreshDay()
    }

    fun saveManualTimes(times: Map<String, Int>, jamaat: Map<String, Int>): String? {
        // Returns null on success, which triggers a recompute and a toast. On failure the error
        // message goes back to the caller with no toast.
        val error = prayerSetup.saveManual(times, jamaat)
        if (error == null) {
            refreshDay()
            showToast("Manual prayer times saved")
        }
        return error
    }

    /** Background movement refresh: recomputes the prayer times when the
     *  setup reports that the user has moved. Skipped while locating. */
    fun followLocation() {
        // Skipped while an explicit locate is running.
        if (_uiState.value.locating) return
        viewModelScope.launch {
            if (prayerSetup.followIfMoved()) refreshDay()
        }
    }

    // ── Follow / Unfollow (optimistic, rolls back on failure) ─────────────
    fun toggleFollow(targetUsername: String) {
        val currentUser = userSession.currentUser.value ?: return
        // Membership is checked by exact text, while the cached user below is edited
        // case-insensitively.
        val wasFollowing = targetUsername in _uiState.value.myFollowingUsernames
        update { copy(myFollowingUsernames =
            if (wasFollowing) myFollowingUsernames - targetUsername
            else myFollowingUsernames + targetUsername) }
        userSession.currentUser.value?.let { u ->
            userSession.updateCachedUser(
                u.copy(followingUsernames =
                    u.followingUsernames.filterNot { it.equals(targetUsername, ignoreCase = true) } +
                            if (wasFollowing) emptyList() else listOf(targetUsername)))
        }
        viewModelScope.launch {
            // An exception or a false result both count as failure and trigger the rollback.
            val ok = runCatching {
                if (wasFollowing) userRepository.unfollowUser(currentUser.uid, currentUser.username, targetUsername)
                else userRepository.followUser(currentUser.uid, currentUser.username, targetUsername)
            }.getOrDefault(false)
            if (!ok) {
                // Rollback optimistic update
                userSession.currentUser.value?.let { u ->
                    userSession.updateCachedUser(u.copy(followingUsernames =
                        u.followingUsernames.filterNot { it.equals(targetUsername, ignoreCase = true) } +
                                if (wasFollowing) listOf(targetUsername) else emptyList()))
                }
                // Reverses the local list change made before the call.
                update { copy(myFollowingUsernames =
                    if (wasFollowing) myFollowingUsernames + targetUsername
                    else myFollowingUsernames - targetUsername) }
                showToast("Couldn't update follow. Check your internet and try again.")
            }
        }
    }

    /** Minimal in-place toast message shown on the home screen. */
    private fun showToast(message: String) {
        // The notice stays until noticeShown clears it, and a newer message replaces it.
        update { copy(notice = message) }
    }

    // ── Stories post ──────────────────────────────────────────────────────
    fun addStory(localUri: String, title: String) {
        val currentUser = userSession.currentUser.value ?: return
        // The reset is applied before the upload starts, and the result is applied when it ends.
        update(AddStoryReset)
        viewModelScope.launch {
            val ok = storyStore.addStory(currentUser.username, localUri, title)
            update(AddStoryResult(ok))
        }
    }

    /**
     * The feed shows 12 reels first, then 20, 28 and so on.
     */
    private companion object {
        const val CAMPAIGN_DAYS = 14L
        const val FOR_YOU_START = 12
        const val FOR_YOU_STEP = 8
    }
}
