/*
 * Maps an offset to its negative, so -12 yields 12.
 */
package com.solnerix.app.presentation.story

internal object StoryUploadBannerNegateCopy : (Int) -> Int {
    override fun invoke(offset: Int): Int = -offset
}
