package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelBoost
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.model.ReelStats
import com.solnerix.app.util.AccountScope
import com.google.firebase.firestore.DocumentSnapshot
import javax.inject.Singleton

@Singleton
class ReelStore {

    // Parse a Firestore doc into a ReelItem. Null if it is malformed or held from this viewer.
    private fun DocumentSnapshot.toReelItem(): ReelItem? {
        // ownerUsername and videoUrl are required. A doc missing either, or holding a non-string
        // there, yields null instead of a partial reel.
        val owner = getString("ownerUsername") ?: return null
        val videoUrl = getString("videoUrl") ?: return null
        // The held check comes after the two required fields. The owner is trimmed, lowercased and
        // stripped of one leading "@" before being compared with AccountScope.key, so " @Ali" is
        // compared as "ali".
        if (isHeldForOthers(getString("modStatus"), owner)) return null
        // List fields map each element with toString(), so a null entry becomes the text "null".
        // Counts read as Long are narrowed with toInt(), which wraps values above Int.MAX_VALUE.
        return ReelItem(
            id = id,
            ownerUsername = owner,
            ownerName = getString("ownerName") ?: owner,
            ownerPhotoUri = getString("ownerPhotoUri"),
            videoUrl = videoUrl,
            caption = getString("caption") ?: "",
            hashtags = (get("hashtags") as? List<*>)?.map { it.toString() } ?: emptyList(),
            createdAtMillis = getLong("createdAtMillis") ?: 0L,
            likedByUsernames = (get("likedByUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
            commentCount = (getLong("commentCount") ?: 0L).toInt(),
            shareCount = (getLong("shareCount") ?: 0L).toInt(),
            savedByUsernames = (get("savedByUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
            taggedUsernames = (get("taggedUsernames") as? List<*>)?.map { it.toString() } ?: emptyList(),
            stats = (get("stats") as? Map<*, *>)?.let { s ->
                fun n(k: String) = (s[k] as? Number)?.toLong() ?: 0L
                // The eleven values are passed by position and all are Long, so a swapped order
                // would still compile. It must follow the ReelStats parameter order. A missing or
                // non-numeric entry reads as 0.
                ReelStats(
                    n("views"), n("uniqueViews"), n("watchMs"), n("completions"),
                    n("rewatches"), n("skips"), n("notInterested"), n("reports"),
                    n("profileVisits"), n("follows"), n("durationMs")
                )
            } ?: ReelStats(),
            collaborators = (get("collaborators") as? List<*>)?.map { it.toString() } ?: emptyList(),
            collabInvites = (get("collabInvites") as? List<*>)?.map { it.toString() } ?: emptyList(),
            location = getString("location") ?: "",
            visibility = getString("visibility") ?: "public",
            hideLikes = getBoolean("hideLikes") ?: false,
            hideShares = getBoolean("hideShares") ?: false,
            commentsOff = getBoolean("commentsOff") ?: false,
            allowDownload = getBoolean("allowDownload") ?: true,
            highQuality = getBoolean("highQuality") ?: false,
            ownerPrivate = getBoolean("ownerPrivate") ?: false,
            category = getString("category") ?: "",
            language = getString("language") ?: "",
            region = getString("region") ?: "",
            adminCategory = getString("adminCategory") ?: "",
            topicVotes = (get("topicVotes") as? Map<*, *>)?.entries?.mapNotNull { (k, v) ->
                (v as? Number)?.let { k.toString() to it.toDouble() }
            }?.toMap() ?: emptyMap(),
            // Per-country / region view counts from the analytics map; empty when absent.
            countryViews = (get("analytics") as? Map<*, *>)
                ?.let { a -> a["country"] as? Map<*, *> }
                ?.entries?.mapNotNull { (k, v) ->
                    (v as? Number)?.toLong()?.let { k.toString() to it }
                }?.toMap() ?: emptyMap(),
            regionViews = (get("analytics") as? Map<*, *>)
                ?.let { a -> a["region"] as? Map<*, *> }
                ?.entries?.mapNotNull { (k, v) ->
                    (v as? Number)?.toLong()?.let { k.toString() to it }
                }?.toMap() ?: emptyMap(),
            // AI content-safety fields.
            aiCategory = getString("aiCategory") ?: "",
            aiSecond = getString("aiSecond") ?: "",
            aiLanguage = getString("aiLanguage") ?: "",
            aiConfidence = (get("aiConfidence") as? Number)?.toDouble() ?: 0.0,
            // A missing field counts as a match.
            aiCaptionMatches = getBoolean("aiCaptionMatches") ?: true,
            // Daily view counts.
            viewsBefore = dailyViews(this, 0),
            viewsToday = dailyViews(this, 1),
            boost = (get("boost") as? Map<*, *>)?.let { b ->
                fun str(k: String) = b[k]?.toString() ?: ""
                // Fractional numbers are truncated by toLong(), so 2.9 reads as 2. Non-numeric
                // values read as 0.
                fun num(k: String) = (b[k] as? Number)?.toLong() ?: 0L
                fun list(k: String) = (b[k] as? List<*>)?.map { it.toString() } ?: emptyList()
                // boost stays null when the doc has no boost map. A stored age of 0 or less falls
                // back, so ageMin 0 becomes 13 and ageMax -1 becomes 65.
                ReelBoost(
                    status = str("status").ifBlank { "active" },
                    action = str("action"),
                    actionValue = str("actionValue"),
                    category = str("category").ifBlank { "None" },
                    countries = list("countries"),
                    ageMin = num("ageMin").toInt().takeIf { it > 0 } ?: 13,
                    ageMax = num("ageMax").toInt().takeIf { it > 0 } ?: 65,
                    gender = str("gender").ifBlank { "all" },
                    interests = list("interests"),
                    startMillis = num("startMillis"),
                    endMillis = num("endMillis"),
                    days = num("days").toInt(),
                    amount = (b["amount"] as? Number)?.toDouble() ?: 0.0,
                    currency = str("currency"),
                    paymentRef = str("paymentRef"),
                    rejectReason = str("rejectReason")
                )
            }
        )
    }

    // Moderation fields for a clip held by the word filter; empty when not held.
    private fun heldFields(hold: String?): Map<String, Any> = buildMap {
        // A null hold gives an empty map, so neither moderation field is produced.
        if (hold != null) {
            put("modStatus", hold)
            put("modReason", "word_filter")
        }
    }

    // A clip under moderation stays visible to its own author but is hidden from everyone else.
    private fun isHeldForOthers(modStatus: String?, author: String): Boolean =
        (modStatus == "pending" || modStatus == "hidden" || modStatus == "removed") &&
            author.trim().lowercase().removePrefix("@") !=
            AccountScope.key

    private fun heldNotice(what: String) {
        // Any earlier appeal is cleared before the new notice is posted.
        Moderation.noticeAppeal = null
        // The notice is a title/body pair. The text reads "$what has words…", so callers pass a
        // capitalized subject such as "Your caption".
        Moderation.notice.value = "Waiting for review" to
            "$what has words that our community rules don't allow, so " +
            "only you can see it for now. A moderator will check it soon."
    }

}
