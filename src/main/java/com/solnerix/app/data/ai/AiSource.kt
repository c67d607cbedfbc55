package com.solnerix.app.data.ai

/** A quoted source in an AI answer. */
data class AiSource(
    val reference: String,
    val text: String,
    val kind: String,
    /** id to link the source to; null = cannot link. */
    val linkId: String? = null,
)
