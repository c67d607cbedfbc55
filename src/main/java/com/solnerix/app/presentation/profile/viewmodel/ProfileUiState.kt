/*
 * Holds one immutable snapshot of profile UI state: tab, user profile, reels, stories and upload
 * status.
 */
package com.solnerix.app.presentation.profile.viewmodel

import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.domain.model.ProfileReel
import com.solnerix.app.domain.model.UserProfile

/**
 * Only profile has no default; every list starts empty, messages start null, and the tab index
 * starts at 0.
 */
data class ProfileUiState(
    val selectedTabIndex: Int = 0,
    val profile: UserProfile,
    val savedReels: List<ProfileReel> = listOf(

    ),
    val taggedReels: List<ProfileReel> = listOf(

    ),
    val myStories: List<StoryItem> = emptyList(),
    val pinnedStories: List<StoryItem> = emptyList(),
    val storyNotice: String? = null,
    val isUploadingStory: Boolean = false,
    val storyUploadError: String? = null,
)
