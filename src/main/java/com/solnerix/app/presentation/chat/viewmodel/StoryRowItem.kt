package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.data.session.StoryItem

/** An account's stories plus whether any haven't been viewed yet. */
data class StoryRowItem(val account: RegisteredUser, val stories: List<StoryItem>, val hasUnseen: Boolean)
