/*
 * Returns the first item's scroll offset in pixels while item 0 is the top visible item, and 0
 * once a later item leads.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyListState

class ProfileScrollOffset(
    private val listState: LazyListState
) : () -> Int {
    override fun invoke(): Int {
        return if (listState.firstVisibleItemIndex == 0) listState.firstVisibleItemScrollOffset else 0
    }
}
