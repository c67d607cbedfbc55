package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ReelUploadOptions
import kotlinx.coroutines.withTimeoutOrNull

// Creates the reel for the uploaded video, giving null if it takes longer than 30 seconds.
internal class ReelCreateWithTimeout(private val manager: ReelUploadManager, private val me: RegisteredUser, private val url: String, private val options: ReelUploadOptions, private val reelId: String) : suspend () -> String? {
    /**
     * A null result may mean the 30-second timeout or a null from createReel.
     */
    override suspend operator fun invoke(): String? =
        withTimeoutOrNull(30_000L) {
            // Trimming drops the joining space when either name is empty, so "A" plus "" gives
            // "A".
            manager.reelStore.createReel(ownerUsername = me.username, ownerName = (me.firstName + " " + me.lastName).trim(), ownerPhotoUri = me.profilePhotoUri.orEmpty(), videoUrl = url, options = options, reelId = reelId,
            )
        }
}
