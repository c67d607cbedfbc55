/*
 * A no-argument action that passes the stored filter's id to the pick callback.
 */
package com.solnerix.app.presentation.story

import com.solnerix.app.data.story.StoryFilters

internal class FilterPickAction(
    private val onPick: (String) -> Unit,
    private val f: StoryFilters.Filter,
) : () -> Unit {
    override fun invoke() = onPick(f.id)
}
