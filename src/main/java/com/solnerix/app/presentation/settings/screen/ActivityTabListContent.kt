/*
 * Fills the lazy row of activity tabs with one chip per entry in ActivityTabs, passing the colours
 * and the selected-tab state to each chip.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

internal class ActivityTabListContent(
    private val colors: SetColors,
    private val tab: MutableState<String>
) : (LazyListScope) -> Unit {
            override fun invoke(lazyRow: LazyListScope) {
                // A null key keys chips by position, and every content type is null.
                lazyRow.items(
                    count = ActivityTabs.size,
                    key = null,
                    contentType = ActivityTabContentType(contentType = ActivityTabNoContentType, items = ActivityTabs),
                    itemContent = { index -> ActivityTabItem(items = ActivityTabs, colors = colors, tab = tab)(this, index) }
                )
            }
        }
