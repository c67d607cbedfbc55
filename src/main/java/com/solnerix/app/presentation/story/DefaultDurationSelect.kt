/*
 * Zero-argument function object that calls onSelect with no music (null) and the fixed value 30,
 * whatever the current selection is.
 */
package com.solnerix.app.presentation.story

import com.solnerix.app.data.story.StoryMusic

// function Function0<Unit>
internal class DefaultDurationSelect(
    private val onSelect: (StoryMusic?, Int) -> Unit,
) : () -> Unit {
    override fun invoke() = onSelect(null, 30)
}
