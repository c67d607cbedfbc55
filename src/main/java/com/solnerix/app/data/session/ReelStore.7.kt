package com.solnerix.app.data.session

import com.solnerix.app.domain.model.BoostConfig
import com.solnerix.app.domain.model.ReelBoost
import com.google.firebase.firestore.FirebaseFirestore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

@Singleton
class ReelStore @Inject constructor(
    private val db: FirebaseFirestore,
    private val userSession: UserSession
) {
    private val reelsCollection = db.collection("reels")

    /**
     * Detailed analytics for one reel, read from its `analytics` map.
     * Returns null when the reel can't be read or parsed.
     */
    suspend fun insights(reelId: String): ReelInsights? = try {
        val doc = reelsCollection.document(reelId).get().await()
        val reel = toReelItem(doc) ?: return null
        // When there is no analytics map, every breakdown comes back empty.
        val analytics = doc.get("analytics") as? Map<*, *> ?: emptyMap<Any, Any>()
        fun longs(key: String): Map<String, Long> {
            val m = analytics[key] as? Map<*, *> ?: return emptyMap()
            // Non-numeric values are dropped and decimals are truncated, so 3.7 becomes 3.
            return m.entries.mapNotNull { (k, v) -> (v as? Number)?.let { k.toString() to it.toLong() } }.toMap()
        }
        // Keys sort by string order, so "10" comes before "9" unless keys are zero-padded. Entries
        // that aren't maps are skipped, and missing counters become 0.
        fun daily(): Map<String, DailyViews> =
            ((analytics["daily"] as? Map<*, *>) ?: return sortedMapOf<String, DailyViews>()).entries.mapNotNull { (k, v) ->
                val m = v as? Map<*, *> ?: return@mapNotNull null
                k.toString() to DailyViews(
                    all = (m["all"] as? Number)?.toLong() ?: 0L,
                    followers = (m["followers"] as? Number)?.toLong() ?: 0L,
                    others = (m["others"] as? Number)?.toLong() ?: 0L
                )
            }.toMap().toSortedMap()
        ReelInsights(
            reel = reel,
            daily = daily(),
            sources = longs("sources"),
            viewers = longs("viewers"),
            genders = longs("gender"),
            ages = longs("age"),
            countries = longs("country"),
            reactions = longs("reactions"),
            // Falls back to the reel's follow count when no counter is stored.
            newFollowers = (analytics["newFollowers"] as? Number)?.toLong() ?: reel.stats.follows
        )
    } catch (_: Exception) { null }

    /** Updates a reel in place. Only the fields supplied are overwritten. */
    suspend fun updateReel(reelId: String, fields: Map<String, Any>): Boolean {
        return try {
            // Firestore reads the keys as field paths, so dotted keys update nested fields. The
            // call fails when the reel doesn't exist.
            reelsCollection.document(reelId).update(fields).await()
            true
        } catch (_: Exception) { false }
    }

    /** Deletes a reel. Returns false when the delete fails. */
    suspend fun deleteReel(reelId: String): Boolean {
        return try {
            reelsCollection.document(reelId).delete().await()
            true
        } catch (_: Exception) { false }
    }

    /**
     * Writes the boost onto the reel and, for new requests, also adds an entry to the
     * `boosts` collection. With [newRequest] = false only the reel is updated. A failure
     * while adding the `boosts` entry is ignored and doesn't fail the call.
     */
    suspend fun boostReel(reelId: String, boost: ReelBoost, newRequest: Boolean = true): Boolean {
        return try {
            val boostMap = mapOf(
                "status" to boost.status,
                "action" to boost.action,
                "actionValue" to boost.actionValue,
                "category" to boost.category,
                "countries" to boost.countries,
                "ageMin" to boost.ageMin,
                "ageMax" to boost.ageMax,
                "gender" to boost.gender,
                // Interests this boost targets.
                "interests" to boost.interests,
                "startMillis" to boost.startMillis,
                "endMillis" to boost.endMillis,
                "days" to boost.days,
                "amount" to boost.amount,
                "currency" to boost.currency,
                "paymentRef" to boost.paymentRef
            )
            // Replaces the whole `boost` field with this map instead of merging into it. Firestore
            // fails the update when the reel document doesn't exist, and the call then returns
            // false.
            reelsCollection.document(reelId)
                .update("boost", boostMap).await()
            if (newRequest) {
                // Also covers the uid and username lookups, so none of them can undo the reel
                // update that already succeeded.
                runCatching {
                    // Record who owns the boost and when it was requested.
                    val uid = com.google.firebase.auth.FirebaseAuth.getInstance().currentUser?.uid ?: ""
                    // Stored trimmed and lowercased, so " Ab " is saved as "ab". It is empty when
                    // no user is loaded.
                    val ownerUsername = userSession.currentUser.value?.username?.trim()?.lowercase() ?: ""
                    db.collection("boosts").add(
                        boostMap + mapOf(
                            "reelId" to reelId,
                            "uid" to uid,
                            "ownerUsername" to ownerUsername,
                            "createdAt" to System.currentTimeMillis()
                        )
                    ).await()
                }
            }
            true
        } catch (_: Exception) { false }
    }

    /** Boost payment settings from `app_config/boost`; defaults when they can't be read. */
    suspend fun boostConfig(): BoostConfig = try {
        val d = db.collection("app_config").document("boost").get().await()
        BoostConfig(
            requireApproval = d.getBoolean("requireApproval") ?: false,
            pricePerDay = d.getDouble("pricePerDay") ?: (d.getLong("pricePerDay")?.toDouble() ?: 0.0),
            currency = d.getString("currency")?.takeIf { it.isNotBlank() } ?: "BDT",
            paymentNote = d.getString("paymentNote") ?: ""
        )
    } catch (_: Exception) { BoostConfig() }

}
