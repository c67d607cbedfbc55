package com.solnerix.app.data.session

import java.util.Locale

/**
 * Detects a user posting the *same* comment again and again (spamming the same
 * line). Sends are tracked in memory as normalized fingerprints with their send
 * time, and only within a 10-minute window.
 *
 *  - 3rd identical comment in the window → spam warning notice
 *  - 6th identical comment in the window → notice and the comment is refused
 */
object CommentGuard {
    private const val WARN_AT = 3
    private const val STOP_AT = 6
    private const val WINDOW_MS = 10 * 60 * 1000L

    /** Recent comments: normalized fingerprint → send time. */
    private val sent = ArrayDeque<Pair<String, Long>>()

    /** Fingerprint that ignores case, spacing and punctuation so trivial edits still match. */
    fun key(text: String): String =
        text.lowercase().map { if (it.isLetterOrDigit() || it.code > 0x2000) it else ' ' }
            .joinToString("")
            .split(Regex("\\s+")).filter { it.isNotEmpty() }
            .joinToString(" ").ifEmpty { text.trim().lowercase() }

    /**
     * Returns true if it's OK to post [text]; false if the same comment has been
     * repeated too often (spam), with a notice explaining why. A warning notice
     * is shown at the warn level.
     */
    @Synchronized
    fun allow(text: String): Boolean {
        val now = System.currentTimeMillis()
        // Entries are appended in send order, so the oldest sit at the front and eviction can stop
        // at the first one still in the window; an entry exactly WINDOW_MS old is kept.
        while (sent.isNotEmpty() && now - sent.first().second > WINDOW_MS) sent.removeFirst()
        val k = key(text)
        val repeatsSoFar = sent.count { it.first == k }
        val n = repeatsSoFar + 1
        return when {
            // Refused sends are never recorded, so the count stays at 5 and every further repeat
            // is refused until older copies age out; the notice then reports 5.
            n >= STOP_AT -> {
                Moderation.noticeAppeal = null
                Moderation.notice.value = "Same comment again" to
                    "You've sent this same comment $repeatsSoFar times in a few minutes. " +
                    "Please don't repeat it — repeated comments are removed automatically " +
                    "and the account can be restricted."
                false
            }
            else -> {
                sent.addLast(k to now)
                // Warns only on exactly the 3rd send; the 4th and 5th pass silently.
                if (n == WARN_AT) {
                    Moderation.noticeAppeal = null
                    Moderation.notice.value = "Please don't repeat comments" to
                        "You've posted the same comment $n times. Repeating it again " +
                        "and again counts as spam: all the copies are removed and " +
                        "you get a warning."
                }
                true
            }
        }
    }
}
