package com.solnerix.app.data.session

// Shares the uploaded video as a story, keeping any failure in the result.
internal class ReelAddStoryFromUrl(private val manager: ReelUploadManager, private val me: RegisteredUser, private val url: String) : suspend () -> Result<Boolean> {
    /**
     * runCatching also catches CancellationException, so cancellation here becomes a failed
     * Result.
     */
    override suspend operator fun invoke(): Result<Boolean> = runCatching { manager.storyStore.addStoryFromUrl(me.username, url) }
}
