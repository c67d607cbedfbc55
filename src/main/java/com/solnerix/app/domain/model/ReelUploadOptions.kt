package com.solnerix.app.domain.model

/** Caption + upload-screen options for a new reel. */
data class ReelUploadOptions(
    val caption: String = "",
    val category: String = "",
    val language: String = "",
    val hashtags: List<String> = emptyList(),
    val taggedUsernames: List<String> = emptyList(),
    val collaborators: List<String> = emptyList(),
    val location: String = "",
    val visibility: String = ReelVisibility.PUBLIC,
    val alsoShareToStatus: Boolean = false,
    val highQuality: Boolean = false,
    val hideLikes: Boolean = false,
    val hideShares: Boolean = false,
    val commentsOff: Boolean = false,
    val allowDownload: Boolean = true,
    val audioOff: Boolean = false,
    val remixOff: Boolean = false,
    val aiContent: Boolean = false,
)
