package com.solnerix.app.presentation.chat.component

import com.solnerix.app.domain.model.ConversationMessage
import org.junit.Assert.assertEquals
import org.junit.Test

// The thread's rows: a date chip opens each day, and a message starts a new bubble group when the
// sender changes or 3 minutes have passed since the previous one.
class ChatRowsTest {
    // Noon today, so every message below falls on the same calendar day whenever the test runs.
    private val now = java.util.Calendar.getInstance().apply {
        set(java.util.Calendar.HOUR_OF_DAY, 12); set(java.util.Calendar.MINUTE, 0)
    }.timeInMillis
    private fun msg(id: String, from: String, at: Long) = ConversationMessage(id = id, senderUsername = from, timestampMillis = at)

    @Test
    fun groupsBySenderAndWindowWithDateChips() {
        val yesterday = now - 24 * 60 * 60_000L
        val rows = buildChatRows(
            listOf(
                msg("a", "amal", yesterday),
                msg("b", "amal", now - 10 * 60_000L),
                msg("c", "amal", now - 8 * 60_000L),
                msg("d", "omar", now - 7 * 60_000L),
                msg("e", "omar", now - 3 * 60_000L),
            ),
        )
        val shape = rows.map {
            when (it) {
                is ChatRow.DateHeader -> "[]"
                is ChatRow.Message -> it.message.id + if (it.isFirstInGroup) "*" else ""
            }
        }
        // "c" follows "b" by 2 minutes from the same sender; "e" comes exactly 4 minutes after "d".
        assertEquals(listOf("[]", "a*", "[]", "b*", "c", "d*", "e*"), shape)
        assertEquals("Today", (rows[2] as ChatRow.DateHeader).label)
    }
}
