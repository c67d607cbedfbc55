/*
 * Immutable feed screen state. The defaults give an empty for_you feed at index 0, with null
 * upload progress, error and toast.
 */
package com.solnerix.app.presentation.feed.viewmodel

import com.solnerix.app.domain.model.ReelItem

data class FeedUiState(
    val selectedTab: String = "for_you",
    val reels: List<ReelItem> = emptyList(),
    val currentIndex: Int = 0,
    val myUsername: String = "",
    val uploadProgress: Float? = null,
    val uploadError: String? = null,
    val toast: String? = null,
    val feedVersion: Int = 0,
)
