/*
 * Holds one chat message: role, text, timestamp, sources, follow-ups, an optional attachment name,
 * a rating, an optional error and an offline flag.
 */
package com.solnerix.app.data.ai

data class AiMessage(
    val id: String,
    val role: String,
    val text: String,
    val at: Long,
    val sources: List<String> = emptyList(),
    val followUps: List<String> = emptyList(),
    val attachmentName: String? = null,
    val rating: Int = 0,
    val error: String? = null,
    val offline: Boolean = false
)
