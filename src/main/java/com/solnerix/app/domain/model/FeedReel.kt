/*
 * Immutable feed item pairing an Arabic quote and its translation with author details; likes,
 * comments and shares are strings, so any arithmetic needs parsing first.
 */
package com.solnerix.app.domain.model

data class FeedReel(
    val id: String,
    val quoteArabic: String,
    val quoteTranslation: String,
    val quoteReference: String,
    val authorName: String,
    val authorHandle: String,
    val isAuthorVerified: Boolean = true,
    val isFollowing: Boolean = false,
    val caption: String,
    val hashtags: List<String>,
    val audioLabel: String,
    val likes: String,
    val comments: String,
    val shares: String
)
