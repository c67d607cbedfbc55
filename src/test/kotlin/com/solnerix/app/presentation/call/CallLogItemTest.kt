package com.solnerix.app.presentation.call

import org.junit.Assert.assertEquals
import org.junit.Test

// A call counts as missed only when it came in and was neither answered nor declined.
class CallLogItemTest {
    private fun item(direction: String, result: String) =
        CallLogItem("1", direction, result, "audio", 0L, 0L, "amal", "Amal", "")

    @Test
    fun missedCalls() {
        assertEquals(
            listOf(true, false, false, false),
            listOf(item("in", "no_answer"), item("in", "answered"), item("in", "declined"), item("out", "no_answer")).map { it.missed },
        )
    }
}
