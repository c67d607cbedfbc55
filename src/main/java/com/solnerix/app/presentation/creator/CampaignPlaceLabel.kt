/*
 * Returns the second value of the first PLACES pair whose first value equals the key, or the key
 * itself if none matches.
 */
package com.solnerix.app.presentation.creator

internal object CampaignPlaceLabel : (String) -> CharSequence {
    override fun invoke(p: String): CharSequence = PLACES.firstOrNull { it.first == p }?.second ?: p
}
