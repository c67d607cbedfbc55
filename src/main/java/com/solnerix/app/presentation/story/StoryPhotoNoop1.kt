package com.solnerix.app.presentation.story

/**
 * A handler that does nothing, for slots that require a callback.
 */
private object StoryPhotoNoop1 : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
