package com.solnerix.app.data.session

/** Progress of a reel upload. */
data class ReelUploadState(val stage: String, val progress: Float, val error: String? = null, val done: Boolean = false)
