package com.solnerix.app.data.session

import com.solnerix.app.domain.ranking.ReelCategory
import com.solnerix.app.domain.ranking.ViewerRegion
import com.google.firebase.Firebase
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.firestore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class ReelStore @Inject constructor(
    private val userSession: UserSession,
    private val notificationStore: NotificationStore,
) {
    private val reelsCollection: CollectionReference = Firebase.firestore.collection("reels")

    /**
     * Records one watch of a reel from a [ViewSession]. An unqualified view only
     * credits the topic [votes], and only on a first view. A qualified view credits
     * watch time and engagement counters; on the viewer's first view it also credits
     * the view counts and topic votes. It then records the audience breakdown and
     * may notify the owner of a view milestone.
     */
    suspend fun recordView(
        session: ViewSession,
        qualified: Boolean,
        firstView: Boolean,
        ownerUsername: String?,
        viewerUsername: String,
        votes: Map<String, Int>,
    ) {
        if (!qualified) {
            if (firstView && votes.isNotEmpty()) {
                // A failed vote write is ignored, and an unqualified view never records watch
                // stats.
                runCatching {
                    reelsCollection.document(session.reelId).update(voteFields(votes)).await()
                }
            }
            return
        }
        // When claimView returns null, the caller's firstView decides whether this view counts as
        // the viewer's first.
        val isFirst = claimView(session.reelId, viewerUsername) ?: firstView
        // Cap the counted watch at about three passes of the video, or three
        // minutes when the duration is unknown.
        val rawWatch = session.watchedMs
        val maxWatch = if (session.durationMs > 0) session.durationMs * 3 else 180_000L
        // For example, a 20,000 ms video caps at 60,000 ms, so a 90,000 ms watch credits 60,000.
        val watch = rawWatch.coerceAtMost(maxWatch)
        val fields = mutableMapOf<String, Any>(
            "stats.watchMs" to FieldValue.increment(watch),
        )
        if (isFirst) {
            fields["stats.views"] = FieldValue.increment(1)
            fields["stats.uniqueViews"] = FieldValue.increment(1)
            fields.putAll(voteFields(votes))
        }
        if (session.completed) fields["stats.completions"] = FieldValue.increment(1)
        // Any loop counts as one rewatch, however many loops there were.
        if (session.loops > 0) fields["stats.rewatches"] = FieldValue.increment(1)
        if (session.isSkip) fields["stats.skips"] = FieldValue.increment(1)
        if (session.visitedProfile) fields["stats.profileVisits"] = FieldValue.increment(1)
        if (session.followed) fields["stats.follows"] = FieldValue.increment(1)
        // Duration is overwritten, not incremented.
        if (session.durationMs > 0) fields["stats.durationMs"] = session.durationMs

        try {
            val doc = reelsCollection.document(session.reelId)
            doc.update(fields).await()
            // The milestone check runs only if the stats update succeeded. Failures in the
            // audience write are swallowed inside recordAudience and do not stop it.
            recordAudience(session, isFirst, ownerUsername)

            // Milestone notification to the owner when the unique view count crosses a threshold.
            if (isFirst && ownerUsername != null) {
                // This re-reads the count after the increment, so 1000 unique views yields
                // previous 999 and current 1000. Concurrent viewers can make the two numbers
                // differ by more than one.
                val snap = doc.get().await()
                snap.getLong("stats.uniqueViews")?.let { views ->
                    notificationStore.sendMilestoneIfReached(
                        ownerUsername, "reel_milestone",
                        previous = (views - 1).toInt(), current = views.toInt(),
                        label = { count: Int -> "Your reel reached $count views" },
                        reelId = session.reelId,
                    )
                }
            }
        } catch (e: Exception) {
            // Stats are best-effort; a failed write is ignored.
        }
    }

    /**
     * Tags this view with *who* watched, drawn from the viewer's own profile
     * (follower vs not, gender, age group, country, region). Written as top-level
     * dotted map keys so demographics are captured once per viewer (first view)
     * and reactions every time. Powers the creator's audience insights.
     */
    private suspend fun recordAudience(session: ViewSession, firstView: Boolean, ownerUsername: String?) {
        // With no signed-in user, the audience breakdown is skipped even though the reel stats
        // were already written.
        val viewer = userSession.currentUser.value ?: return
        val owner = ownerUsername?.trim()?.lowercase().orEmpty()
        // Names are matched ignoring case and surrounding whitespace. A blank owner always counts
        // as "others".
        val isFollower = owner.isNotBlank() &&
            viewer.followingUsernames.any { it.trim().lowercase() == owner }
        val relation = if (isFollower) "followers" else "others"
        // The day key uses the device's default time zone, so views near midnight may land on
        // different days for different viewers.
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        // Keeping only letters stops dots in the source from splitting the dotted key into deeper
        // nested fields.
        val source = session.source.ifBlank { "other" }.filter { it.isLetter() }

        val patch = mutableMapOf<String, Any>(
            "analytics.daily.$day.all" to FieldValue.increment(1),
            "analytics.daily.$day.$relation" to FieldValue.increment(1),
            "analytics.sources.$source" to FieldValue.increment(1),
        )
        if (firstView) {
            patch["analytics.viewers.$relation"] = FieldValue.increment(1)
            val gender = when (viewer.gender.trim().lowercase()) {
                "male", "m", "man"     -> "male"
                "female", "f", "woman" -> "female"
                "" -> "unknown"
                else -> "other"
            }
            patch["analytics.gender.$gender"] = FieldValue.increment(1)
            patch["analytics.age.${ageGroup(viewer.dobYear)}"] = FieldValue.increment(1)
            val country = countryCode()
            patch["analytics.country.$country"] = FieldValue.increment(1)
            val region = ViewerRegion.code
            // A region is recorded only when the code contains an underscore.
            if (region.contains("_")) patch["analytics.region.$region"] = FieldValue.increment(1)
        }
        if (session.liked || session.commented || session.saved || session.shared) {
            patch["analytics.reactions.$relation"] = FieldValue.increment(1)
        }
        if (session.followed) patch["analytics.newFollowers"] = FieldValue.increment(1)
        runCatching { reelsCollection.document(session.reelId).update(patch).await() }
    }

    /** Builds the Firestore dotted-key increments for a viewer's topic votes. */
    private fun voteFields(votes: Map<String, Int>): Map<String, Any> =
        votes.filter { (id, v) -> id in ReelCategory.ids && v != 0 }
            .map { (id, v) -> "topicVotes.$id" to FieldValue.increment(v.toLong()) }
            .toMap()

    private fun ageGroup(dobYear: String): String {
        val birth = dobYear.trim().toIntOrNull() ?: return "unknown"
        // Only the year is used, so the age can be one year high before the birthday. A birth year
        // in the future gives a negative age, which maps to "unknown".
        val age = Calendar.getInstance().get(Calendar.YEAR) - birth
        return when {
            age < 13 -> "unknown"
            age <= 17 -> "13-17"
            age <= 24 -> "18-24"
            age <= 34 -> "25-34"
            age <= 44 -> "35-44"
            age <= 54 -> "45-54"
            else -> "55+"
        }
    }

    /** The viewer's country code, or "XX" when it is unknown. */
    private fun countryCode(): String {
        return ViewerRegion.country.ifEmpty { "XX" }
    }

}
