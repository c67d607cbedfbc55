/*
 * Binds one music item to a pick callback, so invoking it passes that item.
 */
package com.solnerix.app.presentation.story

import com.solnerix.app.data.story.MusicItem

internal class SectionItemPick(private val pick: (MusicItem) -> Unit, private val item: MusicItem) :
  Function0<Unit> {
  override fun invoke() {
    pick(
      item,
    )
  }
}
