/*
 * Says whether a push with the same type, sender and text has already been seen within the last
 * two minutes.
 */
package com.solnerix.app.util

import java.util.LinkedHashMap

object PushDedupe {

    private const val WINDOW_MS = 2 * 60_000L

    private val seen = LinkedHashMap<String, Long>()

    @Synchronized
    fun firstTime(type: String, fromUsername: String, text: String): Boolean {
        val now = System.currentTimeMillis()
        val it = seen.entries.iterator()
        // Entries sit in insertion order with rising times, so eviction stops at the first fresh
        // one. A repeat never refreshes its time.
        while (it.hasNext()) {
            val v = it.next().value
            if (now - v > WINDOW_MS) it.remove() else break
        }
        val key = "$type|${fromUsername.trim().lowercase()}|${normalize(text)}"
        if (seen.containsKey(key)) return false
        seen[key] = now
        return true
    }

    /**
     * Strips a trailing duration, so "Call (1:05)" becomes "Call".
     */
    private fun normalize(text: String): String =
        text.trim().replace(Regex(" \\(\\d+:\\d{2}\\)$"), "")
}
