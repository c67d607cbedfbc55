/*
 * A string callback that ignores its argument and does nothing.
 */
package com.solnerix.app.presentation.chat.screen

internal object StoryViewerEmptyCallback : (String) -> Unit { override fun invoke(it: String) {} }
