/*
 * Holds recent chat message lists in memory under user-and-chat keys. Every method is synchronized
 * because an access-ordered LinkedHashMap changes its order even on get.
 */
package com.solnerix.app.data.session

import com.solnerix.app.domain.model.ConversationMessage
import java.util.LinkedHashMap

object ChatMessageCache {
    // Access-ordered map that keeps only the 40 most recently used chats.
    private val map = object : LinkedHashMap<String, List<ConversationMessage>>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, List<ConversationMessage>>?): Boolean =
            size > 40
    }

    /**
     * key("Ann ", "Bob") gives "ann|bob".
     */
    fun key(myUsername: String, chat: String): String =
        "${myUsername.trim().lowercase()}|${chat.trim().lowercase()}"

    @Synchronized
    fun get(key: String): List<ConversationMessage>? = map[key]

    @Synchronized
    fun put(key: String, messages: List<ConversationMessage>) {
        // Only the newest 200 messages are stored.
        map[key] = messages.takeLast(200)
    }

    @Synchronized
    fun remove(key: String) {
        map.remove(key)
    }

    @Synchronized
    fun clear() {
        map.clear()
    }
}
