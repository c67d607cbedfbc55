/*
 * Immutable reel summary whose thumbnail URL may be null.
 */
package com.solnerix.app.domain.model

/**
 * Views is a String here, unlike the Long counts in ReelStats.
 */
data class ReelPreview(
    val id: String,
    val thumbnailUrl: String? = null,
    val views: String,
    val title: String
)
