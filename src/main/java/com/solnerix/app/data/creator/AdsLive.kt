/*
 * Keeps a live list of ads read from a Firestore config document and decides which ones a viewer
 * may see at a given placement. start() attaches one snapshot listener, and each snapshot is
 * parsed and replaces the whole Compose state list. matching() filters that list against the ad's
 * time window, owner, platform and audience. asReel() turns a chosen ad into a feed item.
 * Impressions and clicks are queued and sent in batches through AdsApi.events on an IO coroutine;
 * until start() has received a snapshot, the list is empty and matching() returns nothing.
 */
package com.solnerix.app.data.creator

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ReelBoost
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.ranking.LanguagePrefs
import com.solnerix.app.domain.ranking.ViewerRegion
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Live ad config read from Firestore (`app_config/ads_live` → `ads[]`),
 * filtered by each ad's audience.
 */
object AdsLive {

    /** Audience gating — all fields optional; absent = don't filter on it. */
    data class Audience(
        val countries: List<String> = emptyList(),
        val regions: List<String> = emptyList(),     // region codes, matched by their 2-char country prefix
        val languages: List<String> = emptyList(),   // gate on language weight
        val gender: String = "all",                  // all | male | female
        val ageMin: Int = 13,
        val ageMax: Int = 65,
        val interests: List<String> = emptyList(),   // topic keys
        val platforms: List<String> = emptyList(),   // e.g. android
    )

    /**
     * Built only by parse(), which requires id, reelId and videoUrl. A missing start of 0 and a
     * missing end of Long.MAX_VALUE leave the ad always inside its window.
     */
    data class LiveAd(
        val id: String,
        val reelId: String,
        val videoUrl: String,
        val owner: String,
        val ownerName: String,
        val ownerPhoto: String?,
        val headline: String,
        val caption: String,
        val action: String,          // defaults to visit_profile
        val actionValue: String,
        val placements: List<String>,
        val audience: Audience,
        val start: Long,             // epoch millis
        val end: Long,
    )

    /**
     * This state is replaced wholesale on each snapshot, and matching() reads whichever list is
     * current.
     */
    private val _ads = mutableStateOf<List<LiveAd>>(emptyList())
    val ads = _ads
    private var reg: ListenerRegistration? = null

    @Synchronized
    fun start() {
        // A non-null registration means the listener is already attached, so repeat calls do
        // nothing. Nothing in this object ever clears it.
        if (reg != null) return
        // An errored snapshot (snap null) empties the list. Entries that are not maps, or that
        // fail parse(), are dropped.
        reg = FirebaseFirestore.getInstance().collection("app_config").document("ads_live")
            .addSnapshotListener { snap, _ ->
                _ads.value = (snap?.get("ads") as? List<*>).orEmpty().mapNotNull { parse(it as? Map<*, *>) }
            }
    }

    /**
     * A non-list value gives an empty list, null elements are skipped, and other elements go
     * through toString, so numbers become strings.
     */
    private fun strs(v: Any?): List<String> = (v as? List<*>).orEmpty().mapNotNull { it?.toString() }

    /**
     * Each `return null` inside the named arguments abandons the whole ad. A missing audience map
     * leaves every audience field at its default, so no audience gate applies.
     */
    private fun parse(m: Map<*, *>?): LiveAd? {
        if (m == null) return null
        val aud = m["audience"] as? Map<*, *>
        return LiveAd(
            id = m["id"]?.toString() ?: return null,
            reelId = m["reelId"]?.toString() ?: return null,
            videoUrl = m["videoUrl"]?.toString() ?: return null,
            owner = m["owner"]?.toString() ?: "",
            ownerName = m["ownerName"]?.toString() ?: "",
            ownerPhoto = m["ownerPhoto"]?.toString(),
            headline = m["headline"]?.toString() ?: "",
            caption = m["caption"]?.toString() ?: "",
            action = m["action"]?.toString() ?: "visit_profile",
            actionValue = m["actionValue"]?.toString() ?: "",
            placements = strs(m["placements"]),
            audience = Audience(
                countries = strs(aud?.get("countries")),
                regions = strs(aud?.get("regions")),
                languages = strs(aud?.get("languages")),
                gender = aud?.get("gender")?.toString() ?: "all",
                ageMin = (aud?.get("ageMin") as? Number)?.toInt() ?: 13,
                ageMax = (aud?.get("ageMax") as? Number)?.toInt() ?: 65,
                interests = strs(aud?.get("interests")),
                platforms = strs(aud?.get("platforms")),
            ),
            start = (m["startMillis"] as? Number)?.toLong() ?: 0L,
            end = (m["endMillis"] as? Number)?.toLong() ?: Long.MAX_VALUE,
        )
    }

    /**
     * Each gate returns false from the filter. Most viewer-side gates are skipped when the
     * viewer's value is unknown or blank, so such viewers pass them.
     */
    fun matching(placement: String, user: RegisteredUser?, profile: InterestSnapshot?): List<LiveAd> {
        val now = System.currentTimeMillis()
        val me = user?.username?.trim()?.lowercase().orEmpty()
        val country = ViewerRegion.country
        val region = ViewerRegion.code
        // The age comes from the year only, so it can be one above the real age before the
        // birthday.
        val age = user?.dobYear?.trim()?.toIntOrNull()?.let { Calendar.getInstance().get(Calendar.YEAR) - it }
        val gen = user?.gender?.trim()?.lowercase().orEmpty()
        // If computing the weights throws, the map is empty and the language gate is switched off.
        val w = profile?.let { runCatching { LanguagePrefs.weights(it) }.getOrNull() }.orEmpty()
        // Only topics scoring above 0.15 count: 0.2 counts, 0.15 does not.
        val topics = profile?.topics.orEmpty().filterValues { it > 0.15f }.keys
        return _ads.value.filter { ad ->
            val a = ad.audience
            if (placement !in ad.placements) return@filter false
            if (now > ad.end || now < ad.start) return@filter false
            // With no user, me is empty, so an ad whose owner is blank is dropped too.
            if (ad.owner.trim().lowercase() == me) return@filter false // never self
            if (a.platforms.isNotEmpty() && "android" !in a.platforms) return@filter false
            // For the region gate below: with regions [US_CA], a viewer in US_NY is dropped, while
            // one in DE_BY passes because no targeted region shares the DE prefix.
            if (a.countries.isNotEmpty() && country.isNotBlank() && country !in a.countries) return@filter false
            // Only excluded when the viewer's country has targeted regions but not this one
            if (a.regions.isNotEmpty() && region.contains("_") && region !in a.regions &&
                a.regions.any { it.take(2) == region.take(2) }) return@filter false
            // A blank viewer gender fails any male or female ad, and an ad gender other than all,
            // male or female excludes everyone.
            if (a.gender != "all" && !(a.gender == "male" && gen in setOf("male", "m", "man")) &&
                !(a.gender == "female" && gen in setOf("female", "f", "woman"))) return@filter false
            // Ages outside 1..119 are treated as unknown and skip both age checks.
            if (age != null && age in 1..119) {
                if (age < a.ageMin) return@filter false
                // An ageMax of 65 or more means no upper limit. With ageMax 40, age 45 is dropped;
                // with ageMax 65, age 80 is kept.
                if (a.ageMax < 65 && age > a.ageMax) return@filter false
            }
            // A listed language passes when the viewer's weight for it is at least 0.4. For
            // example, en 0.5 passes an ad targeting [en, fr].
            if (a.languages.isNotEmpty() && w.isNotEmpty() && a.languages.none { (w[it] ?: 0.0) >= 0.4 }) return@filter false
            if (a.interests.isNotEmpty() && topics.isNotEmpty() && a.interests.none { it in topics }) return@filter false
            true
        }
    }

    /** Map an ad onto a feed item, reusing [base] with the ad's boost when given. */
    fun asReel(ad: LiveAd, base: ReelItem? = null): ReelItem {
        val boost = ReelBoost(
            status = "active", action = ad.action, actionValue = ad.actionValue,
            startMillis = ad.start, endMillis = ad.end,
        )
        // With a base, its reel fields are kept and only boost and adId change. Otherwise the item
        // is built from the ad, using the owner for a blank name and the caption for a blank
        // headline.
        return if (base != null) {
            base.copy(boost = boost, adId = ad.id)
        } else ReelItem(
            id = ad.reelId, ownerUsername = ad.owner,
            ownerName = ad.ownerName.ifBlank { ad.owner },
            ownerPhotoUri = ad.ownerPhoto, videoUrl = ad.videoUrl,
            caption = ad.headline.ifBlank { ad.caption }, boost = boost, adId = ad.id,
        )
    }

    // ── Events ─────────────────────────────────────────────────────
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Each entry is (adId, type, placement) and is touched only under synchronized(queue).
     * flushing marks that a flush coroutine is pending.
     */
    private val queue = mutableListOf<Triple<String, String, String>>()
    private var flushing = false

    fun impression(adId: String, placement: String) = log(adId, "impression", placement)
    fun click(adId: String, placement: String) = log(adId, "click", placement)

    /** Queue the event; the first event of a batch schedules a delayed
     *  flush that sends everything queued by then in one request. */
    private fun log(adId: String, type: String, placement: String) {
        if (adId.isBlank()) return
        synchronized(queue) {
            queue += Triple(adId, type, placement)
            // Only the first event after a flush launches a coroutine, and its type sets the
            // window. A click queued behind an impression therefore waits the full 15s.
            if (flushing) return
            flushing = true
        }
        scope.launch {
            // A click flushes after 1s; impressions are batched over 15s.
            val windowMs = if (type == "click") 1_000L else 15_000L
            delay(windowMs)
            val batch = synchronized(queue) {
                // Copying, clearing and resetting the flag happen under one lock, so any later
                // event starts a new batch.
                val b = queue.toList(); queue.clear(); flushing = false; b
            }
            // The request runs outside the lock, so events can keep queuing while it is sent.
            AdsApi.events(batch)
        }
    }
}
