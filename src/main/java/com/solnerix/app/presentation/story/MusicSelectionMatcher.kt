/*
 * Matches a music item against the selected story music by comparing their src values.
 */
package com.solnerix.app.presentation.story

import com.solnerix.app.data.story.MusicItem
import com.solnerix.app.data.story.StoryMusic

internal class MusicSelectionMatcher(private val selected: StoryMusic?) :
  Function1<
      MusicItem,
      Boolean,
    > {
  override fun invoke(it: MusicItem): Boolean =
    selected?.src == it.src
}
