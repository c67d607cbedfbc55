package com.solnerix.app.presentation.feed.component

/**
 * Caps the comment input at 1000 characters.
 */
internal fun limitInput(
    inputState: androidx.compose.runtime.MutableState<String>
): (String) -> Unit = { v -> setInput(inputState, v.take(1000)) }
