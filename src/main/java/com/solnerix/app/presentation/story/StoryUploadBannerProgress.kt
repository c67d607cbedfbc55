/*
 * Holds a fixed progress value and returns it on each call.
 */
package com.solnerix.app.presentation.story

internal class StoryUploadBannerProgress(private val p: Float) : () -> Float {
    override fun invoke(): Float = p
}
