/*
 * Holds one AI conversation: its mode, creation and update times, pin and archive flags, and
 * messages.
 */
package com.solnerix.app.data.ai

data class AiConversation(
    val id: String,
    val title: String,
    val mode: AiMode,
    val created: Long,
    val updated: Long,
    val pinned: Boolean = false,
    val archived: Boolean = false,
    val messages: List<AiMessage> = emptyList()
)
