/*
 * Stateless mapper that returns a copy of the reel with shareCount raised by one.
 */
package com.solnerix.app.presentation.feed.viewmodel

import com.solnerix.app.domain.model.ReelItem

private object ShareIncrement : (ReelItem) -> ReelItem {
    override fun invoke(r: ReelItem): ReelItem =
        r.copy(shareCount = r.shareCount + 1)
}
