/*
 * Chooses boosted reels whose targeting fits the viewer and splices them into a feed near the reel
 * being watched. apply filters the pool with hidden, completed, visibility and matches checks,
 * then inserts the chosen reels at fixed slots. matches tests the running state, country, age,
 * gender and interests; viewerOf builds the Viewer it reads.
 */
package com.solnerix.app.domain.ranking

import com.solnerix.app.data.session.InterestSnapshot
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.domain.model.ReelItem
import java.util.Calendar

object BoostPlacement {

    /** Basic viewer attributes used for audience targeting. */
    data class Viewer(
        val username: String,
        val gender: String,
        val birthYear: Int?,
        val country: String,
    )

    /** Insert up to two boosted reels early in the feed. */
    fun apply(
        feed: List<ReelItem>,
        pool: List<ReelItem>,
        viewer: Viewer,
        profile: InterestSnapshot,
        watchingIndex: Int = -1,
    ): List<ReelItem> {
        val me = viewer.username.trim().lowercase()
        /**
         * Dedupes by id and sorts newest boost start first, with no boost counting as 0. It caps
         * at two before the already-seen check below.
         */
        val eligible = pool.distinctBy { it.id }
            .filter { it.ownerUsername.trim().lowercase() != me }
            .filter { it.id !in profile.hiddenReels && it.ownerUsername.trim().lowercase() !in profile.hiddenCreators }
            .filter { it.visibility == "public" }
            .filter { matches(it, viewer, profile) }
            .filter { it.id !in profile.completedReels }
            .sortedByDescending { it.activeBoost?.startMillis ?: 0L }
            .take(2)
        if (eligible.isEmpty()) return feed

        /**
         * These are ids up to and including watchingIndex; the default -1 gives an empty set.
         */
        val visibleIds = feed.take(watchingIndex + 1).map { it.id }.toSet()
        val freshEligible = eligible.filter { it.id !in visibleIds }
        if (freshEligible.isEmpty()) return feed

        /**
         * Removes existing copies of the chosen reels so each appears once.
         */
        val base = feed.filterNot { reel -> freshEligible.any { it.id == reel.id } }.toMutableList()
        val slots = listOf(2, 8)
        /**
         * For watchingIndex 5, the slots become max(2,7)=7, then max(8,7)=8. Indices past the end
         * clamp to base.size, which appends.
         */
        freshEligible.zip(slots).forEach { (reel, slot) ->
            base.add(maxOf(slot, watchingIndex + 2).coerceAtMost(base.size), reel)
        }
        return base
    }

    fun matches(
        reel: ReelItem,
        viewer: Viewer,
        profile: InterestSnapshot,
        now: Long = System.currentTimeMillis(),
    ): Boolean {
        val boost = reel.activeBoost ?: return false
        if (!boost.isRunning(now)) return false

        // Country is checked only when both the boost's list and the viewer's country are set.
        if (boost.countries.isNotEmpty() && viewer.country.isNotBlank()) {
            if (boost.countries.none { it.equals(viewer.country, ignoreCase = true) }) return false
        }
        // With no birth year, the age check is skipped; age is the difference in calendar years
        // only.
        viewer.birthYear?.let { year ->
            val age = Calendar.getInstance()[Calendar.YEAR] - year
            // An ageMax of 65 or more means no upper age limit.
            if (age < boost.ageMin || (boost.ageMax < 65 && age > boost.ageMax)) return false
        }

        val gender = viewer.gender.trim().lowercase()
        // Any other boost gender value sets no restriction.
        if (boost.gender == "male" && gender !in setOf("male", "m", "man")) return false
        if (boost.gender == "female" && gender !in setOf("female", "f", "woman")) return false

        // Only topics weighted above 0.15 count; if either set is empty, the reel passes.
        val interests = profile.topics.filterValues { it > 0.15f }.keys
        if (boost.interests.isNotEmpty() && interests.isNotEmpty()) {
            return boost.interests.any { it in interests }
        }
        return true
    }

    /**
     * A null user yields a blank username and gender and no birth year.
     */
    fun viewerOf(user: RegisteredUser?): Viewer = Viewer(
        username = user?.username.orEmpty(),
        gender = user?.gender.orEmpty(),
        birthYear = user?.dobYear?.trim()?.toIntOrNull(),
        country = ViewerRegion.country,
    )
}
