package com.solnerix.app.presentation.creator

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.solnerix.app.data.creator.AdsApi
import com.solnerix.app.data.session.ReelStore
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.UserSession
import com.solnerix.app.domain.model.BoostAction
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.ranking.ViewerRegion

import java.util.Calendar

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** State for the self-serve Ads screens: the dashboard (wallet + campaigns), the
 *  create flow, and wallet top-up, which share the wallet + prices.
 *
 *  The create flow has a pre-spend audience estimate, a live cost/reach projection
 *  and a submit handler.
 *
 *  Creative comes from the buyer's own posted reels. */
class AdsViewModel @Inject constructor(
    private val userSession: UserSession,
    private val reelStore: ReelStore,
) : ViewModel() {

    var info by mutableStateOf<AdsApi.WalletInfo?>(null); private set
    var campaigns by mutableStateOf<List<AdsApi.Campaign>>(emptyList()); private set
    var loading by mutableStateOf(true); private set
    var error by mutableStateOf<String?>(null)
    /** A one-off message shown as a snack (e.g. "Paused"). */
    var toast by mutableStateOf<String?>(null)
    /** The buyer's own posted reels (selectable creative). */
    var myReels by mutableStateOf<List<ReelItem>>(emptyList()); private set
    /** True while a create / top-up call is in flight — disables the action button. */
    var busy by mutableStateOf(false); private set

    // ── create-flow state ──────────────────────────────────────────────────
    var name by mutableStateOf("")
    var reelId by mutableStateOf("")
    var headline by mutableStateOf("")
    var action by mutableStateOf(BoostAction.VISIT_PROFILE.id)
    var actionValue by mutableStateOf("")
    val countries = mutableStateListOf<String>()
    val regions = mutableStateListOf<String>()
    val languages = mutableStateListOf<String>()
    var gender by mutableStateOf("all")
    var ageMin by mutableFloatStateOf(18f)
    var ageMax by mutableFloatStateOf(65f)
    val interests = mutableStateListOf<String>()
    /**
     * Both platforms are selected by default.
     */
    val platforms = mutableStateListOf("android", "ios")
    val placements = mutableStateListOf("reels")
    var startOffsetDays by mutableIntStateOf(0)   // 0 = starts today
    var days by mutableIntStateOf(7)
    var daily by mutableStateOf("")               // daily budget, in `currency`
    var notifyMax by mutableStateOf("")
    var audience by mutableStateOf<Pair<Int?, Int?>?>(null); private set
    var sent by mutableStateOf(false); private set
    private var estimateJob: Job? = null

    init {
        refresh()
        // Preload the creator's posted reels so they can pick a creative. Only public
        // reels are offered.
        (userSession.currentUser.value as? RegisteredUser)?.let { me ->
            viewModelScope.launch {
                // Collects for the ViewModel's lifetime; each emission replaces the list.
                reelStore.listenToReelsForUser(me.username).collect { all ->
                    myReels = all.filter { it.visibility == "public" }
                }
            }
        }
        // A repeat: pre-fill the wizard from the source campaign and forget the draft.
        AdDraft.from?.let { s ->
            name = s.name; reelId = s.reelId; headline = s.headline
            action = s.action; actionValue = s.actionValue
            countries.addAll(s.list("countries"))
            regions.addAll(s.list("regions"))
            languages.addAll(s.list("languages"))
            interests.addAll(s.list("interests"))
            gender = s.audience.optString("gender", "all")
            ageMin = s.audience.optInt("ageMin", 18).toFloat()
            ageMax = s.audience.optInt("ageMax", 65).toFloat()
            // An empty saved platform list keeps the android + ios default; placements are always
            // replaced.
            val plats = s.list("platforms"); if (plats.isNotEmpty()) { platforms.clear(); platforms.addAll(plats) }
            placements.clear(); placements.addAll(s.placements)
            // Whole units only; a zero or negative budget leaves the field empty.
            daily = if (s.dailyBudget > 0) String.format("%.0f", s.dailyBudget) else ""
            notifyMax = if (s.notifyMax > 0) s.notifyMax.toString() else ""
            // Cleared so a later instance doesn't pre-fill from the same campaign again.
            AdDraft.from = null
        }
    }

    /**
     * A missing key gives an empty list; each element is read with optString.
     */
    private fun AdsApi.Campaign.list(key: String): List<String> =
        audience.optJSONArray(key)?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()

    fun refresh() {
        viewModelScope.launch {
            loading = true
            try {
                info = AdsApi.wallet()
                // Only the first element of the returned pair is used.
                campaigns = AdsApi.campaigns().first
                // The error is cleared only after both calls succeed.
                error = null
            } catch (e: AdsApi.ApiError) { error = e.message }
            loading = false
        }
    }

    /** The currency the ad is funded in — the wallet's own; falls back to the
     *  viewer's region. */
    val currency: String
        get() = info?.wallet?.currency?.takeIf { it.isNotBlank() }
            ?: if (ViewerRegion.country == "IN") "INR" else "USD"

    // ── wallet top-up ──────────────────────────────────────────────────────
    fun topup(amount: Double, currency: String, phone: String,
              open: (String) -> Unit, done: (String?) -> Unit) {
        // Guards against a second top-up while one is in flight; busy is reset on success and on
        // failure.
        if (busy) return
        busy = true
        viewModelScope.launch {
            // open gets the string returned by the top-up call; a null err means success.
            val err = try { open(AdsApi.topup(amount, currency, phone)); null }
                      catch (e: AdsApi.ApiError) { e.message }
            busy = false; done(err)
        }
    }

    // ── campaign lifecycle (pause / resume / cancel) ───────────────────────
    fun act(id: String, what: String) {
        viewModelScope.launch {
            try {
                AdsApi.action(id, what)
                // A `what` outside these three leaves the toast null.
                toast = mapOf(
                    "pause" to "Paused",
                    "resume" to "Running again",
                    "cancel" to "Stopped — unspent money is back in your wallet",
                )[what]
                refresh()
            } catch (e: AdsApi.ApiError) { toast = e.message }
        }
    }

    /** Your own phone, to prefill the manual top-up (only if it looks like one). */
    fun phoneHint(): String =
        (userSession.currentUser.value as? RegisteredUser)?.mobileOrEmail.orEmpty()
            .takeIf { "@" !in it }.orEmpty()

    // ── create flow ────────────────────────────────────────────────────────
    @Throws(JSONException::class)
    fun audienceJson(): JSONObject = JSONObject()
        .put("countries", JSONArray(countries.toList()))
        .put("regions", JSONArray(regions.toList()))
        .put("languages", JSONArray(languages.toList()))
        .put("gender", gender).put("ageMin", ageMin.toInt()).put("ageMax", ageMax.toInt())
        .put("interests", JSONArray(interests.toList()))
        .put("platforms", JSONArray(platforms.toList()))

    /** Pre-spend reach, debounced so it doesn't hit the server on every keystroke. */
    fun estimate() {
        // Each call cancels the pending one, so only the last call within 500 ms reaches the
        // server.
        estimateJob?.cancel()
        estimateJob = viewModelScope.launch {
            delay(500)
            // Any failure clears the estimate to null rather than keeping a stale one.
            audience = runCatching { AdsApi.estimate(audienceJson()) }.getOrNull()
        }
    }

    /** Campaign start (epoch ms) — now, or midnight [startOffsetDays] from today. */
    val startMillis: Long get() = Calendar.getInstance().run {
        // Only a future start is moved to the start of its day (hour, minute, second and
        // millisecond zeroed); an offset of 0 keeps the current time.
        if (startOffsetDays > 0) { add(Calendar.DAY_OF_YEAR, startOffsetDays); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0) }
        timeInMillis
    }
    /**
     * The Long literal keeps the product out of Int range; 7 days adds 604,800,000 ms.
     */
    val endMillis: Long get() = startMillis + days * 86_400_000L

    // ── live cost / reach projection ───────────────────────────────────────
    val prices get() = info?.prices
    /**
     * Unparseable text counts as 0, which the step-3 floor check then rejects when ads are served.
     */
    val dailyValue get() = daily.toDoubleOrNull() ?: 0.0
    /**
     * Unparseable text counts as 0, failing the step-2 check when notification is chosen.
     */
    val notifyValue get() = notifyMax.toLongOrNull() ?: 0L
    val serves get() = placements.any { it != "notification" }
    /**
     * A missing notification price for the currency makes this 0; 1,000 people at 0.5 each cost
     * 500.
     */
    val notifyCost get() = if ("notification" in placements)
        notifyValue * (prices?.notificationCost?.get(currency) ?: 0.0) else 0.0
    /**
     * The daily budget counts only when some non-notification placement is chosen; 500 daily for 7
     * days plus 200 of notifications gives 3,700.
     */
    val total get() = (if (serves) dailyValue * days else 0.0) + notifyCost
    /** Effective CPM across the chosen serve placements — used for the impression projection. */
    val avgCpm get() = placements.filter { it != "notification" }
        .mapNotNull { prices?.cpm?.get(currency)?.get(it) }.average()
        .let { if (it.isNaN()) 0.0 else it }

    /** The field to fix on the current step, or null when it's valid (gates Next). */
    fun problem(step: Int): String? = when (step) {
        0 -> when {
            name.trim().length < 3 -> "Give the campaign a name"
            reelId.isBlank() -> "Pick the reel to promote"
            headline.trim().length < 3 -> "Write a short headline"
            BoostAction.byId(action).needs == "url" && !actionValue.trim().startsWith("https://") -> "Enter a link that starts with https://"
            BoostAction.byId(action).needs == "phone" && actionValue.filter { it.isDigit() }.length < 8 -> "Enter the phone number"
            else -> null
        }
        // At least one platform must stay selected.
        1 -> if (platforms.isEmpty()) "Pick at least one phone type" else null
        2 -> when {
            placements.isEmpty() -> "Choose where the ad shows"
            "notification" in placements && notifyValue < 1 -> "Set how many people get the notification"
            else -> null
        }
        3 -> {
            // With no minimum for this currency the floor is 0.
            val floor = prices?.minDaily?.get(currency) ?: 0.0
            when {
                // The floor applies only when a serve placement is chosen.
                serves && dailyValue < floor -> "The daily budget is at least ${cur(currency)}${String.format("%,.0f", floor)}"
                // The 0.001 margin absorbs floating-point rounding, so a total exactly equal to
                // the balance still passes.
                total > (info?.wallet?.balance ?: 0.0) + 0.001 ->
                    "Add ${cur(currency)}${String.format("%,.2f", total - (info?.wallet?.balance ?: 0.0))} to your wallet first"
                else -> null
            }
        }
        else -> null
    }

    fun submit(done: (String?) -> Unit) {
        // Same double-submit guard as topup.
        if (busy) return
        busy = true
        viewModelScope.launch {
            val body = JSONObject()
                .put("name", name.trim()).put("reelId", reelId)
                .put("headline", headline.trim()).put("action", action)
                .put("actionValue", actionValue.trim())
                .put("startMillis", startMillis).put("endMillis", endMillis)
                .put("placements", JSONArray(placements.toList()))
                .put("dailyBudget", dailyValue)
                .put("notifyMax", notifyValue)
                .put("audience", audienceJson())
                .put("currency", currency).put("platform", "android")
            // sent is set only when create succeeds.
            val err = try { AdsApi.create(body); sent = true; null }
                      catch (e: AdsApi.ApiError) { e.message }
            busy = false
            // Reloads wallet and campaigns so the new campaign and reduced balance show.
            if (err == null) refresh()
            done(err)
        }
    }
}
