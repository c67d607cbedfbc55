/*
 * Same lookup as CampaignPlaceLabel: the PLACES label for the key, otherwise the key unchanged.
 */
package com.solnerix.app.presentation.creator

internal object PlaceLabel : (String) -> CharSequence {
    override fun invoke(p: String): CharSequence = PLACES.firstOrNull { it.first == p }?.second ?: p
}
