/*
 * Maps a story filter to its id, returned as Any.
 */
package com.solnerix.app.presentation.story

import com.solnerix.app.data.story.StoryFilters

private object FilterIdSelector : (StoryFilters.Filter) -> Any {
    override fun invoke(it: StoryFilters.Filter): Any = it.id
}
