/*
 * A single shared callback that does nothing when invoked.
 */
package com.solnerix.app.presentation.story

internal object StoryPhotoNoop1 : () -> Unit {
    override fun invoke() {
        // No-op.
    }
}
