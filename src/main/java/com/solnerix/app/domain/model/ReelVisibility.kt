package com.solnerix.app.domain.model

/** Visibility values for a reel. */
object ReelVisibility {
    /**
     * Plain strings, not an enum; ReelUploadOptions.visibility defaults to PUBLIC.
     */
    const val PUBLIC = "public"
    const val FRIENDS = "friends"
    const val PRIVATE = "private"
}
