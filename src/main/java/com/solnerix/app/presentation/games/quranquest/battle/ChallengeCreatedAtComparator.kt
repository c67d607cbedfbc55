/*
 * Orders challenges newest first, by swapping the arguments passed to compareValues.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import kotlin.comparisons.compareValues

/** Newest first. */
class ChallengeCreatedAtComparator : Comparator<BChallenge> {
    override fun compare(a: BChallenge, b: BChallenge): Int = compareValues(b.createdAt, a.createdAt)
}
