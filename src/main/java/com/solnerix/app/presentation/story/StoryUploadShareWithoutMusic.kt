/*
 * No-argument callback that has StoryUpload share without music.
 */
package com.solnerix.app.presentation.story

import com.solnerix.app.data.story.StoryUpload

internal object StoryUploadShareWithoutMusic : () -> Unit {
    override fun invoke() {
        StoryUpload.shareWithoutMusic()
    }
}
