package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.domain.model.ReelItem
import kotlin.math.*

object ReelRanking {

    private const val FRESH_FLOOR = 0.15
    private const val FRESH_HALF_LIFE_HOURS = 24.0
    private const val GRAVITY = 1.4
    private const val GREAT_COMMENT_RATE = 0.03
    private const val GREAT_FOLLOW_RATE = 0.02
    private const val GREAT_LIKE_RATE = 0.2
    private const val GREAT_PROFILE_RATE = 0.06
    private const val GREAT_REWATCH_RATE = 0.25
    private const val GREAT_SAVE_RATE = 0.05
    private const val GREAT_SHARE_RATE = 0.05
    private const val PRIOR_VIEWS = 20.0
    private const val TEST_AUDIENCE = 20L
    private const val VIRAL_POINTS_PER_HOUR = 60.0
    private const val W_COMMENT = 0.07
    private const val W_COMPLETION = 0.13
    private const val W_FOLLOW = 0.05
    private const val W_FRESH = 0.04
    private const val W_HOOK = 0.08
    private const val W_LIKE = 0.04
    private const val W_PROFILE = 0.03
    private const val W_REWATCH = 0.08
    private const val W_SAVE = 0.09
    private const val W_SHARE = 0.14
    private const val W_VELOCITY = 0.05
    private const val W_WATCH = 0.2

    data class Breakdown(
        val watch: Double,
        val completion: Double,
        val share: Double,
        val rewatch: Double,
        val save: Double,
        val like: Double,
        val follow: Double,
        val freshness: Double,
        val penalty: Double,
        val reelScore: Double,
        val stage: Int,
        val hook: Double = 0.0,
        val comment: Double = 0.0,
        val profileVisit: Double = 0.0,
        /** Action velocity in [0, 1] — fast momentum, decays with age. */
        val velocity: Double = 0.0,
    ) {
        // Breakout: strong reel score AND fast momentum right now.
        val isViral: Boolean get() = velocity >= 0.60 && reelScore >= 0.45
    }

    /** Viewer context for ranking: language weights, region, country and locally trending topics. */
    data class Context(
        val lang: Map<String, Double> = emptyMap(),
        val region: String = "",
        val country: String = "",
        val localTrend: Map<String, Double> = emptyMap(),
    ) {
        companion object {
            fun current(profile: InterestSnapshot, reels: List<ReelItem>, now: Long): Context {
                // localTrending needs the language and region already set, so the trend map is
                // added in a second step.
                val base = Context(LanguagePrefs.weights(profile), ViewerRegion.code, ViewerRegion.country)
                return base.copy(localTrend = ReelRanking.localTrending(reels, base, now))
            }
        }
    }

    fun breakdown(reel: ReelItem, now: Long = System.currentTimeMillis()): Breakdown {
        val s = reel.stats
        val likes = reel.likedByUsernames.size.toDouble()
        val saves = reel.savedByUsernames.size.toDouble()
        val shares = reel.shareCount.toDouble()
        // The audience is never assumed smaller than the visible engagement implies.
        val uniq = max(s.uniqueViews.toDouble(), max(likes, saves) * 4.0).coerceAtLeast(1.0)
        val views = max(s.views.toDouble(), uniq)
        val durationMs = s.durationMs.toDouble()
        // Caps keep a single count from outweighing its audience.
        val likesCapped = min(likes, uniq)
        val sharesCapped = min(shares, uniq * 2)
        val avgWatchFraction =
            if (durationMs > 0.0 && s.views > 0L) s.watchMs.toDouble() / s.views / durationMs else 0.5
        val avgWatchSec = if (s.views > 0L) s.watchMs.toDouble() / s.views / 1000.0 else 0.0
        val watch = smooth(avgWatchFraction.coerceIn(0.0, 1.0) * s.views, s.views.toDouble(), 0.5) * 0.8 +
            (avgWatchSec / 20.0).coerceIn(0.0, 1.0) * 0.2
        // A completion rate of twice the duration baseline saturates at 1. With no views a 15 s
        // reel scores 0.35 / 0.9 ≈ 0.39.
        val completion = (smooth(s.completions.toDouble(), s.views.toDouble(), 0.35) /
            (2 * expectedCompletion(durationMs))).coerceAtMost(1.0)
        val hook = 1.0 - smooth(s.skips.toDouble(), s.views.toDouble(), 0.35)
        val share = (smooth(sharesCapped, views, 0.01) / GREAT_SHARE_RATE).coerceAtMost(1.0)
        val rewatch = (smooth(s.rewatches.toDouble(), uniq, 0.05) / GREAT_REWATCH_RATE).coerceAtMost(1.0)
        val save = (smooth(saves, uniq, 0.01) / GREAT_SAVE_RATE).coerceAtMost(1.0)
        val like = (smooth(likesCapped, uniq, 0.05) / GREAT_LIKE_RATE).coerceAtMost(1.0)
        val follow = (smooth(s.follows.toDouble(), uniq, 0.003) / GREAT_FOLLOW_RATE).coerceAtMost(1.0)
        val comments = min(reel.commentCount.toDouble(), uniq * 3)
        val comment = (smooth(comments, uniq, 0.005) / GREAT_COMMENT_RATE).coerceAtMost(1.0)
        val profileVisit = (smooth(s.profileVisits.toDouble(), uniq, 0.01) / GREAT_PROFILE_RATE).coerceAtMost(1.0)
        // Clamped so a creation time in the future counts as age 0. 3.6e6 ms is one hour.
        val ageHours = (now - reel.createdAtMillis).coerceAtLeast(0L) / 3.6e6
        // Exponential half-life decay with a floor.
        val freshness = max(FRESH_FLOOR, exp(-ageHours * 0.693 / FRESH_HALF_LIFE_HOURS))
        // Weighted engagement points, damped by age (gravity).
        val points = (views * 0.2 + s.completions * 1.0 + s.rewatches * 1.5 + likesCapped * 1.0 + comments * 2.5 +
            3.0 * saves + sharesCapped * 4.0 + s.follows * 5.0) / (ageHours + 2.0).pow(GRAVITY)
        // Log scale: 0 points gives 0, VIRAL_POINTS_PER_HOUR (60) points gives 1.0, and 7 points
        // gives ln 8 / ln 61 ≈ 0.51.
        val velocity = (ln(points + 1) / ln(VIRAL_POINTS_PER_HOUR + 1)).coerceIn(0.0, 1.0)
        val skipRate = if (s.views > 0L) s.skips.toDouble() / s.views else 0.0
        // A full skip rate alone leaves 0.6. Each factor can drop below zero, and the clamp keeps
        // the result in [0.05, 1].
        val penalty = ((1 - skipRate * 0.4) *
            (1 - s.notInterested / uniq * 3) *
            (1 - 6 * (s.reports / uniq))).coerceIn(0.05, 1.0)
        // The twelve weights sum to 1.0, so with each signal in [0, 1] the score stays within [0,
        // penalty].
        val reelScore = (W_WATCH * watch + W_COMPLETION * completion + hook * W_HOOK + W_SHARE * share +
            W_SAVE * save + W_REWATCH * rewatch + W_COMMENT * comment + like * W_LIKE + follow * W_FOLLOW +
            W_PROFILE * profileVisit + W_VELOCITY * velocity + W_FRESH * freshness) * penalty
        return Breakdown(
            watch, completion, share, rewatch, save, like, follow, freshness, penalty, reelScore,
            stageOf(reel), hook, comment, profileVisit, velocity,
        )
    }

    fun score(reel: ReelItem, now: Long = System.currentTimeMillis()): Double = breakdown(reel, now).reelScore

    /** Hidden reels dropped; unseen reels first, then newest first. */
    fun rankFollowing(reels: List<ReelItem>, profile: InterestSnapshot? = null): List<ReelItem> =
        // Hidden reels never reappear (like Not Interested).
        reels.filter { profile == null || it.id !in profile.hiddenReels }
            .sortedWith(compareBy<ReelItem> { profile?.seen?.containsKey(it.id) == true }
                .thenByDescending { it.createdAtMillis })

    /** Rank reels by reel score. */
    fun rankForYou(reels: List<ReelItem>): List<ReelItem> {
        // One clock for the whole sort keeps scores comparable between reels.
        val now = System.currentTimeMillis()
        return reels.sortedByDescending { score(it, now) }
    }

    private fun isBrandNew(reel: ReelItem, now: Long): Boolean =
        reel.stats.views == 0L && now - reel.createdAtMillis < 3 * 24 * 3_600_000L

    // ── Smart "For You" engine ────────────────────────────────────────────

    /**
     * Builds the For You queue:
     * 1) unseen & established → highest personalScore first
     * 2) unseen but barely tested (fewer than [TEST_AUDIENCE] unique views) or brand new → sprinkled in so cold reels get a fair shot
     * 3) already-seen → pushed to the END, oldest-watched first (replay after all fresh content)
     */
    fun buildForYou(
        reels: List<ReelItem>,
        profile: InterestSnapshot,
        following: Set<String>,
        myUsername: String,
        now: Long = System.currentTimeMillis(),
    ): List<ReelItem> {
        val meKey = myUsername.trim().lowercase()
        // Drop Not Interested reels and previously-hidden creators anywhere.
        val all = reels.distinctBy { it.id }
            .filter { it.id !in profile.hiddenReels }
            .filter { it.ownerUsername.trim().lowercase() !in profile.hiddenCreators }
        val pool = all.filter { it.ownerUsername.trim().lowercase() != meKey }
        // Oldest-watched first; a missing timestamp sorts as 0, i.e. first.
        val seenBack = pool.filter { it.id in profile.seen }.sortedBy { profile.seen[it.id] ?: 0L }
        val unseen = pool.filter { it.id !in profile.seen }
        // Low-view covers tested reels under 20 unique views and zero-view reels under three days
        // old. A zero-view reel older than that counts as established.
        val (lowView, established) = unseen.partition {
            (it.stats.uniqueViews < TEST_AUDIENCE && it.stats.views > 0L) || isBrandNew(it, now)
        }

        // Once-per-batch creator learning, then the active rankers.
        ReelCategory.learnCreators(reels)
        val ctx = Context.current(profile, reels, now)
        val trending = trendingTopics(reels, now)
        // Funnel gate: each reel ranks against peers in its own stage.
        val percentiles = stagePercentiles(established, now)
        val main = established
            .map { r -> r to (personalScore(r, profile, following, now, trending, percentiles[r.id] ?: 0.5, ctx) * stageGate(r, now)) }
            .sortedByDescending { it.second }.map { it.first }
        // Fast-rising reels get a dedicated rail.
        val viralById = unseen.associate { it.id to viralScore(it, now) }

        fun viralFit(r: ReelItem): Double = buildForYouViralFit(viralById, profile, ctx, r)

        val viralPool = unseen.filter { (viralById[it.id] ?: 0.0) >= 0.35 }
        val viralRail = viralPool.sortedByDescending { viralFit(it) }.take(15)
        // Language rail: strongly viral reels whose language suits the viewer.
        val langRail = unseen
            .filter { (viralById[it.id] ?: 0.0) >= 0.5 && LanguagePrefs.factor(ReelLanguage.of(it), ctx.lang) >= 0.6 }
            .sortedByDescending { viralById[it.id] ?: 0.0 }
            .take(10)
        val lowQueue = lowView.sortedWith(
            compareBy<ReelItem> { it.id in profile.seen }
                .thenByDescending { personalScore(it, profile, following, trending = trending, context = ctx) }
                .thenByDescending { it.createdAtMillis },
        )

        var mi = 0
        var li = 0
        var vi = 0
        var ti = 0
        val viewerHasInterests = profile.topics.isNotEmpty()
        val lowEvery = if (viewerHasInterests) 5 else 3
        // A reel can sit in main and in a rail at once; this set makes it appear only the first
        // time.
        val picked = HashSet<String>() // never re-injected via a rail
        val interleaved = ArrayList<ReelItem>(unseen.size)
        fun nextFrom(list: List<ReelItem>, startIdx: Int): Int {
            var x = startIdx
            while (x < list.size && list[x].id in picked) x += 1
            return x
        }
        while (true) {
            mi = nextFrom(main, mi); li = nextFrom(lowQueue, li)
            vi = nextFrom(viralRail, vi); ti = nextFrom(langRail, ti)
            // Every pass advances at least one cursor, so the loop ends once all four lists are
            // drained or skipped.
            if (mi >= main.size && li >= lowQueue.size && vi >= viralRail.size && ti >= langRail.size) break
            // Slots are 1-based. Viral takes 2, 6, 10, …; language takes 9, 27, … (18 goes to
            // viral while that rail lasts); low-view takes every lowEvery-th slot not already
            // claimed.
            val pos = interleaved.size + 1
            val pick: ReelItem
            if (pos % 4 == 2 && vi < viralRail.size) {
                // Every 4th slot (from the 2nd) takes a fast riser.
                pick = viralRail[vi]; vi += 1
            } else if (pos % 9 == 0 && ti < langRail.size) {
                // Every 9th slot takes a language-rail reel.
                pick = langRail[ti]; ti += 1
            } else if (mi < main.size || li < lowQueue.size) {
                // When main is exhausted the low-view queue drains in order.
                val injectLow = (pos % lowEvery == 0 && li < lowQueue.size) || mi >= main.size
                if (injectLow) { pick = lowQueue[li]; li += 1 } else { pick = main[mi]; mi += 1 }
            } else if (vi < viralRail.size) {
                pick = viralRail[vi]; vi += 1
            } else {
                pick = langRail[ti]; ti += 1
            }
            if (picked.add(pick.id)) interleaved.add(pick)
        }

        // Creator diversity is applied only to the fresh part; replays keep oldest-watched order.
        return diversify(interleaved) + seenBack
    }

    /** Seen-content-last feed: fresh reels in queue order, then replays oldest-first. */
    fun seenLast(reels: List<ReelItem>, profile: InterestSnapshot): List<ReelItem> {
        val (seenBack, fresh) = reels.partition { it.id in profile.seen }
        return fresh + seenBack.sortedBy { profile.seen[it.id] ?: 0L }
    }

    /**
     * Real-time adaptation: re-score the REMAINING tail of the queue against
     * the live session vector, while keeping anti-monotony rules.
     */
    fun adaptToSession(
        tail: List<ReelItem>,
        session: Map<String, Double>,
    ): List<ReelItem> {
        // Fewer than two reels leaves nothing to reorder.
        if (session.isEmpty() || tail.size < 2) return tail
        // Live re-ranking: base quality is a floor (virality still counts),
        // live relevance multiplies up AND down, freshness decays down-queue.
        // SessionItem keeps relevance for gap-repair (no second scoring pass).
        val ranked = tail.mapIndexed { i, r ->
            val live = sessionMatch(session, r)
            // Position decay times live relevance, which is floored at 0.25 once live ≤ -0.625.
            // Example: i = 10, live = 0.5 gives 0.625 × 1.6 = 1.0.
            val decay = (1.0 / (1.0 + i * 0.06)) * max(0.25, 1.0 + 1.2 * live)
            val score = (1.0 + viralScore(r) * 0.3) * decay
            SessionItem(r, score, live)
        }.sortedByDescending { it.score }.toMutableList()

        val out = ArrayList<ReelItem>(tail.size)
        while (ranked.isNotEmpty()) {
            val recent = out.takeLast(2).map { ReelCategory.primary(it) ?: "" }
            val lastOwner = out.lastOrNull()?.ownerUsername?.trim()?.lowercase()
            // Anti-monotony: skip an item if it would be the 3rd same-category
            // or the 2nd consecutive same-creator in a row.
            var idx = ranked.indexOfFirst { ok(recent, lastOwner, it) }.coerceAtLeast(0)
            // Serendipity slip: every 4th post takes a reel with ~zero match.
            if ((out.size + 1) % 4 == 0) {
                val serendipity = ranked.indexOfFirst { it.match <= 0.10 && ok(recent, lastOwner, it) }
                if (serendipity >= 0) idx = serendipity
            }
            out.add(ranked.removeAt(idx).reel)
        }
        return out
    }

    private fun sessionMatch(session: Map<String, Double>, r: ReelItem): Double {
        // Topic relevance plus language as an interest signal: a session
        // "lang:<code>" weight boosts every reel in that language.
        var sum = 0.0
        for ((topic, w) in ReelCategory.weights(r)) {
            // tanh saturates strong session weights; a weight of 1.5 contributes tanh(1) ≈ 0.76 of
            // the topic weight.
            sum += w * tanh((session[topic] ?: 0.0) / 1.5)
        }
        val lang = ReelLanguage.of(r)
        if (lang.isNotEmpty()) sum += tanh((session["lang:$lang"] ?: 0.0) / 1.5) * 0.4
        return sum
    }

    private data class SessionItem(val reel: ReelItem, val score: Double, val match: Double)

    private fun ok(recent: List<String>, lastOwner: String?, si: SessionItem): Boolean {
        val r = si.reel
        val cat = ReelCategory.primary(r) ?: ""
        /**
         * Blocks only a third item in a row with the same non-empty category; an empty category
         * never blocks.
         */
        if (recent.size == 2 && cat.isNotEmpty() && recent[0] == cat && recent[1] == cat) return false
        /**
         * lastOwner is null before the first pick, so nothing is rejected then.
         */
        if (r.ownerUsername.trim().lowercase() == lastOwner) return false
        return true
    }

    /**
     * Trending Topics: topic → velocity share over the last 72h, normalized to
     * the hottest topic (1.0). Built-in categories and raw hashtags compete together.
     */
    fun trendingTopics(reels: List<ReelItem>, now: Long = System.currentTimeMillis()): Map<String, Double> {
        val scores = HashMap<String, Double>()
        for (r in reels.filter { now - it.createdAtMillis < 72 * 3_600_000L }) {
            val v = breakdown(r, now).velocity
            // Near-stalled reels are left out; every added value exceeds 0.05, so the hottest is
            // always positive.
            if (v <= 0.05) continue
            for (t in ReelTopics.of(r)) scores[t] = (scores[t] ?: 0.0) + v
        }
        val hottest = scores.values.maxOrNull() ?: return emptyMap()
        return scores.mapValues { it.value / hottest }
    }

    /** Percentile of each reel's score among reels in the same traffic stage (0.5 for a lone reel). */
    private fun stagePercentiles(reels: List<ReelItem>, now: Long): Map<String, Double> {
        val out = HashMap<String, Double>()
        for ((_, group) in reels.groupBy { stageOf(it) }) {
            // Ascending, so the lowest score in a stage gets 0 and the highest 1. With five reels:
            // 0, 0.25, 0.5, 0.75, 1.
            val sorted = group.map { it.id to score(it, now) }.sortedBy { it.second }
            val n = sorted.size
            sorted.forEachIndexed { i, (id, _) ->
                out[id] = if (n <= 1) 0.5 else i.toDouble() / (n - 1)
            }
        }
        return out
    }

    /** Past the first stage, a reel must keep scoring near its stage's bar; heavily reported reels are throttled. */
    private fun stageGate(reel: ReelItem, now: Long): Double {
        // Stage-1 reels (under 100 unique views) are never gated, so the stage-1 bar below is
        // never reached.
        if (reel.stats.uniqueViews < Stages.first()) return 1.0
        val b = breakdown(reel, now)
        val uniq = reel.stats.uniqueViews.coerceAtLeast(1L).toDouble()
        // Over 2% reports per unique viewer throttles to 0.1 regardless of score.
        if (reel.stats.reports / uniq > 0.02) return 0.1
        val bar = when (b.stage) {
            1, 2 -> 0.38
            3 -> 0.43
            4 -> 0.48
            5 -> 0.53
            else -> 0.58
        }
        val ratio = b.reelScore / bar
        // Scoring at the bar gives 1.0; at half the bar 0.7 × 0.25 + 0.3 = 0.475; never below 0.3.
        return (0.7 * ratio * ratio + 0.3).coerceIn(0.3, 1.0)
    }

    /**
     * Creator diversity: never the same creator twice in a row, and fewer than
     * 2 from one creator in the last 10 slots when avoidable.
     */
    private fun diversify(ranked: List<ReelItem>): List<ReelItem> {
        val remaining = ranked.toMutableList()
        val out = ArrayList<ReelItem>(ranked.size)
        while (remaining.isNotEmpty()) {
            val recent = out.takeLast(10)
            val lastOwner = out.lastOrNull()?.ownerUsername?.lowercase()
            // Prefer the highest-ranked reel whose creator isn't over-represented recently.
            val idx = remaining.indexOfFirst { r ->
                val o = r.ownerUsername.lowercase()
                // First choice: not the last creator and fewer than 2 in the last 10. Fallback:
                // any other creator, else index 0 when only the last creator remains.
                o != lastOwner && recent.count { it.ownerUsername.lowercase() == o } < 2
            }.takeIf { it >= 0 } ?: remaining.indexOfFirst { it.ownerUsername.lowercase() != lastOwner }.coerceAtLeast(0)
            out.add(remaining.removeAt(idx))
        }
        return out
    }

    // Each rate gets PRIOR_VIEWS (20) pseudo-views at the prior rate, so thin data starts near the
    // prior and the denominator is never zero. With no views it returns the prior exactly; 3
    // shares in 10 views at prior 0.01 gives (3 + 0.2) / 30 ≈ 0.107.
    private fun smooth(value: Double, denominator: Double, prior: Double): Double {
        return (value + PRIOR_VIEWS * prior) / (denominator + PRIOR_VIEWS)
    }

    /** Baseline watched-to-completion rate by duration bucket. */
    private fun expectedCompletion(durationMs: Double): Double = when {
        // Unknown duration uses the 30–35 s baseline.
        durationMs <= 0 -> 0.35
        durationMs <= 10_000 -> 0.55
        durationMs <= 20_000 -> 0.45
        durationMs <= 35_000 -> 0.35
        durationMs <= 60_000 -> 0.27
        else -> 0.18
    }

    // ═══════════════════════════════════════════════════════════════════
    //  VIRAL TRAFFIC FUNNEL RANKINGS
    // ═══════════════════════════════════════════════════════════════════

    /** Traffic stage: 1 = fresh (<100 unique views) … 6 = 50k+ unique views. */
    val Stages = listOf(100L, 500L, 2_000L, 10_000L, 50_000L)

    fun stageOf(reel: ReelItem): Int {
        val u = reel.stats.uniqueViews
        var s = 1
        // Stops at the first unmet gate, so Stages must stay ascending. 600 unique views gives
        // stage 3.
        for (gate in Stages) { if (u >= gate) s++ else break }
        return s
    }

    /**
     * VIRAL SCORE = 40% weighted engagement velocity · 20% traffic momentum
     * · 15% engagement acceleration (today vs yesterday) · 15% share strength
     * · 10% watch-completion trend. Gated by the reel's penalty and age.
     */
    fun viralScore(reel: ReelItem, now: Long = System.currentTimeMillis()): Double {
        val b = breakdown(reel, now)
        val today = reel.viewsToday.toDouble()
        val yesterday = reel.viewsYesterday.toDouble()
        val momentum = min(1.0, ln(1 + today) / ln(501.0))        // saturates ~500 today
        // Needs at least 10 views today; the denominator is at least 20. Today 25 vs yesterday 20
        // gives 5 / 20 = 0.25.
        val acceleration = if (today < 10) 0.0
            else ((today - yesterday) / max(20.0, yesterday)).coerceIn(0.0, 1.0)
        val ageMs = now - reel.createdAtMillis
        val freshBonus = if (ageMs < 7 * 24 * 3_600_000L) 1.0 else 0.6
        // These weights also sum to 1.0, so the min only guards signals above 1.
        val raw = 0.40 * b.velocity + 0.20 * momentum + 0.15 * acceleration +
            0.15 * b.share + 0.10 * b.completion
        // Trust gates already live in reelScore (penalty); reuse it so an
        // over-reported reel can't masquerade as viral.
        return min(1.0, raw) * b.penalty * freshBonus
    }

    /**
     * Locality affinity for one reel: 1.0 = mostly local, 0 = foreign.
     */
    fun localShare(reel: ReelItem, c: Context): Double {
        // The real signal: where this reel has actually been watched.
        // Trust it once there's enough data, whatever the origin tags say.
        val watchTotal = max(
            reel.stats.uniqueViews.toDouble(),
            reel.countryViews.values.sum().toDouble(),
        )
        // Observed watch geography is trusted from 10 views on.
        if (watchTotal >= 10) {
            val byCountry = (reel.countryViews[c.country] ?: 0L) / watchTotal
            // Region-level shares apply only to region codes containing "_"; the country share
            // then counts at 0.6.
            if (c.region.contains("_")) {
                val byRegion = (reel.regionViews[c.region] ?: 0L) / watchTotal
                return max(byRegion, byCountry * 0.6).coerceAtMost(1.0)
            }
            return byCountry.coerceAtMost(1.0)
        }
        // No directly-observed watches yet: safe defaults from the origin tag.
        return when {
            // Checked first so two empty regions never count as the same place.
            reel.region.isEmpty() -> 0.0
            reel.region == c.region -> 0.5
            reel.region.take(2) == c.country.take(2) -> 0.25
            else -> 0.0
        }
    }

    /**
     * Trending topics by AUDIENCE: a topic is local when its velocity lands
     * with viewers close to home (localShare). Hashtags are excluded.
     */
    fun localTrending(reels: List<ReelItem>, c: Context, now: Long): Map<String, Double> {
        val score = HashMap<String, Double>()
        for (r in reels.filter { now - it.createdAtMillis < 7 * 24 * 3_600_000L }) {
            val share = localShare(r, c)
            // Reels that are mostly foreign (share ≤ 0.20) add nothing to local trends.
            if (share <= 0.20) continue
            val v = breakdown(r, now).velocity * share
            if (v <= 0.03) continue
            for (t in ReelTopics.of(r).filter { !it.startsWith("#") }) {
                score[t] = (score[t] ?: 0.0) + v
            }
        }
        val hottest = score.values.maxOrNull() ?: return emptyMap()
        // Guards the division when every accumulated score is non-positive.
        if (hottest <= 0) return emptyMap()
        return score.mapValues { it.value / hottest }
    }

    /**
     * Content↔viewer interest fit. Max of category weights × learned
     * preference, and flat hashtag affinity. +0.2 on the weight keeps
     * exploration alive.
     */
    /** Local relevance for the viral rail: who wants this, and does it belong here. */
    fun buildForYouViralFit(viralById: Map<String, Double>, profile: InterestSnapshot, ctx: Context, r: ReelItem): Double {
        val base = viralById[r.id] ?: 0.0
        return base * (interestMatch(r, profile) + 0.5) *
            LanguagePrefs.factor(ReelLanguage.of(r), ctx.lang) *
            (1 + localShare(r, ctx) * 0.5)
    }

    fun interestMatch(reel: ReelItem, profile: InterestSnapshot): Double {
        val catFit = ReelCategory.weights(reel).entries
            .maxOfOrNull { (t, w) -> (profile.topics[t] ?: 0f).toDouble() * min(1.0, w + 0.2) } ?: 0.0
        val tags = ReelTopics.of(reel).filter { it.startsWith("#") }.toSet()
        return max(catFit, profile.topicMatch(tags).toDouble())
    }

    fun personalScore(
        reel: ReelItem,
        profile: InterestSnapshot,
        following: Set<String>,
        now: Long = System.currentTimeMillis(),
        trending: Map<String, Double> = emptyMap(), // trending-topic nudges
        breakoutPercentile: Double = 0.5,           // percentile among stage peers
        context: Context = Context(),               // language + region
    ): Double {
        val b = breakdown(reel, now)
        val base = b.reelScore

        val md = interestMatch(reel, profile)
        // Interest multiplies base QUALITY (floor 0.6) — it can never zero
        // out a high-velocity viral reel for a "wrong-interest" viewer.
        val interest = 0.6 + 0.8 * md
        val lf = if (context.lang.isEmpty()) 1.0 else LanguagePrefs.factor(ReelLanguage.of(reel), context.lang)
        // Nearby reels and topics that are hot with the viewer's audience
        // float up — without ever becoming a filter.
        val localBoost = 1.0 + 0.4 * localShare(reel, context)
        val localTrendBoost = 1.0 + 0.2 * (ReelTopics.of(reel).maxOfOrNull { context.localTrend[it] ?: 0.0 } ?: 0.0)
        val owner = reel.ownerUsername.trim().lowercase()
        // Ranges from 0.8 to 1.4 by creator affinity, plus 0.3 if followed.
        val creatorBoost = 0.8 + 0.6 * ((profile.creators[owner] ?: 0f).toDouble()) +
            (if (owner in following) 0.3 else 0.0)
        // Already seen (or completed) reels are pushed down hard.
        val seenPenalty = when {
            // Completion is checked before seen, so a completed reel gets the harsher 0.15.
            reel.id in profile.completedReels -> 0.15
            reel.id in profile.seen -> 0.35
            else -> 1.0
        }
        val quality = contentQuality(reel)
        // Ranges from 0.85 to 1.3 as velocity goes from 0 to 1.
        val velocityFit = 0.85 + b.velocity * 0.45
        // Reels in the top 30% of their stage get a boost.
        val breakoutBoost = 1.0 + 0.6 * ((breakoutPercentile - 0.7) / 0.3).coerceIn(0.0, 1.0)
        val trendingBoost = 1.0 + 0.25 * (ReelTopics.of(reel).maxOfOrNull { trending[it] ?: 0.0 } ?: 0.0)
        return base * interest * creatorBoost * quality * seenPenalty * velocityFit * breakoutBoost * trendingBoost * lf * localBoost * localTrendBoost
    }

    /** Proxy "quality" for the content multiplier — just surface signals. */
    private fun contentQuality(reel: ReelItem): Double {
        // Ranges from 0.85 to 1.0.
        var q = 0.85
        if (reel.caption.isNotBlank()) q += 0.10
        if (reel.hashtags.isNotEmpty()) q += 0.05
        return q
    }
}
