/*
 * Holds one user's profile as an immutable value: identity, bio text, a banner quote, an integer
 * score, and lists of stats, gamification cards, highlights, tabs and reels.
 */
package com.solnerix.app.domain.model

/**
 * As a data class it compares by all fields, so changing one field means building a new instance
 * with copy.
 */
data class UserProfile(
    val uid: String = "",
    val name: String,
    val handle: String,
    val profilePhotoUri: String? = null,
    val bannerPhotoUri: String? = null,
    val isVerified: Boolean = true,
    val bioLines: List<String>,
    val location: String,
    val joinedDate: String,
    val activityStatus: String,
    val imanScore: Int,
    val bannerQuoteArabic: String,
    val bannerQuoteTranslation: String,
    val bannerQuoteReference: String,
    val bioLink: String = "",
    val bioLinkTitle: String = "",
    val stats: List<ProfileStat>,
    val gamification: List<GamificationCard>,
    val highlights: List<ProfileHighlight>,
    val tabs: List<ProfileTab>,
    val reels: List<ProfileReel>,
)
