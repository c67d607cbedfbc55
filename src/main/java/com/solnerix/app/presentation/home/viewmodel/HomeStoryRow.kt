/*
 * One user's story row: username, name, a nullable photo URI, their stories and an unseen flag.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.StoryItem

data class HomeStoryRow(
    val username: String,
    val name: String,
    val photoUri: String?,
    val stories: List<StoryItem>,
    val hasUnseen: Boolean
)
