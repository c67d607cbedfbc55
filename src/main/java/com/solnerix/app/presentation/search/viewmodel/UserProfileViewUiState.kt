/*
 * Holds one snapshot of a searched user's profile screen: account and profile data, follow
 * relationship, loading and not-found flags, reels, stories, mutuals, selected tab and a pending
 * toast message.
 */
package com.solnerix.app.presentation.search.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.domain.model.ReelItem
import com.solnerix.app.domain.model.UserProfile

/**
 * With all defaults the state reads as loading and empty; mutualCount is its own field, so it can
 * differ from mutuals.size.
 */
data class UserProfileViewUiState(
    val account: RegisteredUser? = null,
    val profile: UserProfile? = null,
    val isFollowing: Boolean = false,
    val followsMe: Boolean = false,
    val isLoading: Boolean = true,
    val notFound: Boolean = false,
    val isMe: Boolean = false,
    val reels: List<ReelItem> = emptyList(),
    /** Reels where this user is tagged. */
    val taggedReels: List<ReelItem> = emptyList(),
    val stories: List<StoryItem> = emptyList(),
    val pinnedStories: List<StoryItem> = emptyList(),
    val mutuals: List<RegisteredUser> = emptyList(),
    val mutualCount: Int = 0,
    val selectedTab: Int = 0,
    val postAlertsMuted: Boolean = false,
    val toast: String? = null,
)
