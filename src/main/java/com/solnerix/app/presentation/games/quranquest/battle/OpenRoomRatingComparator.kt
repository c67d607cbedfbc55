/*
 * Orders open-room snapshots by how far the host's rating lies from mine. A host with no readable
 * rating counts as 1000.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import com.google.firebase.firestore.DocumentSnapshot
import kotlin.comparisons.compareValues
import kotlin.math.abs

/** Sort open rooms by closeness to my rating. */
class OpenRoomRatingComparator(private val me: BPlayer) : Comparator<DocumentSnapshot> {
    override fun compare(a: DocumentSnapshot, b: DocumentSnapshot): Int {
        val ra = ((a.get("host") as? Map<*, *>)?.get("rating") as? Number)?.toInt() ?: 1000
        val rb = ((b.get("host") as? Map<*, *>)?.get("rating") as? Number)?.toInt() ?: 1000
        // With my rating at 1100, hosts at 1000 and 1250 are 100 and 150 away, so the 1000 host
        // sorts first. Equal distances compare as 0.
        return compareValues(abs(ra - me.rating), abs(rb - me.rating))
    }
}
