package com.solnerix.app.util

import com.solnerix.app.data.session.ConversationStore
import com.solnerix.app.data.session.UserSession
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Hilt entry point giving the notification action receivers (which can't use
 *  @AndroidEntryPoint) access to the ConversationStore + UserSession. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface NotificationActionEntryPoint {
    /**
     * Callers reach these through EntryPointAccessors.fromApplication, so only the application
     * Context is needed.
     */
    fun conversationStore(): ConversationStore
    fun userSession(): UserSession
}
