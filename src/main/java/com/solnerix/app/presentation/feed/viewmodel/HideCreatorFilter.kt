/*
 * Matches reels whose trimmed, lowercased owner username equals key, which is not normalized here.
 */
package com.solnerix.app.presentation.feed.viewmodel

import com.solnerix.app.domain.model.ReelItem

private class HideCreatorFilter(private val key: String) : (ReelItem) -> Boolean {
    override fun invoke(r: ReelItem): Boolean = r.ownerUsername.trim().lowercase() == key
}
