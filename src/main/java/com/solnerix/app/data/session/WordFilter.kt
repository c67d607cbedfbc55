/*
 * Keeps a live list of filtered words from a Firestore config document and checks text against it,
 * returning "hidden", "pending" or null. watch() registers one snapshot listener that rebuilds the
 * volatile enabled and words fields, which holdStatus reads without locking. Config words and user
 * text both pass through tokens(), so both sides are compared in the same normalized form.
 * Matching slides each word's token sequence over the text's tokens and compares tokens after
 * collapsing repeated characters.
 */
package com.solnerix.app.data.session

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import java.text.Normalizer

// Flags text containing a filtered word as hidden or pending review. Source of truth: app_config/word_filter.
object WordFilter {
    @Volatile private var enabled = true
    @Volatile private var words: List<Word> = emptyList()
    private var listener: ListenerRegistration? = null

    // Look-alike characters mapped to the letters they stand for.
    private val leet = mapOf(
        '0'.code to 'o'.code, '1'.code to 'i'.code, '3'.code to 'e'.code, '4'.code to 'a'.code,
        '5'.code to 's'.code, '7'.code to 't'.code, '@'.code to 'a'.code, '$'.code to 's'.code
    )

    fun watch() {
        if (listener != null) return
        listener = FirebaseFirestore.getInstance()
            .collection("app_config").document("word_filter")
            .addSnapshotListener { snap, _ ->
                if (snap == null) return@addSnapshotListener
                // A missing or non-boolean field leaves the filter on; only an explicit false
                // disables it.
                enabled = snap.getBoolean("enabled") != false
                words = (snap.get("words") as? List<*>)?.mapNotNull { item ->
                    val m = item as? Map<*, *>
                    val raw = m?.get("w")?.toString()?.trim().orEmpty()
                    // A trailing '*' makes the word's last token a prefix match, so "bad*" also
                    // catches "badly".
                    val prefix = raw.endsWith("*")
                    val toks = tokens(raw.trimEnd('*'))
                    // Entries that yield no tokens are dropped, and any action other than "review"
                    // becomes "hide".
                    if (toks.isEmpty()) null else Word(toks, if (m?.get("action") == "review") "review" else "hide", prefix)
                } ?: emptyList()
            }
    }

    /**
     * Every word is scanned: a hide match returns "hidden" at once, review matches alone give
     * "pending", and no match gives null.
     */
    fun holdStatus(text: String): String? {
        if (!enabled || words.isEmpty() || text.isBlank()) return null
        val toks = tokens(text)
        var status: String? = null
        for (w in words) {
            val n = w.tokens.size
            if (n > toks.size) continue
            // Tries every start of an n-token window; for example, a two-token word against five
            // text tokens tries starts 0 to 3.
            outer@ for (i in 0..toks.size - n) {
                for (j in 0 until n) {
                    val allowPrefix = w.prefix && j == n - 1
                    if (!wordMatch(toks[i + j], w.tokens[j], allowPrefix)) continue@outer
                }
                if (w.action == "hide") return "hidden"
                status = "review"
                // Only leaves this word's window loop, so later words are still checked in case
                // one of them is a hide match.
                break
            }
        }
        return if (status == "review") "pending" else null
    }

    private data class Word(val tokens: List<IntArray>, val action: String, val prefix: Boolean)

    // Strips accents from Latin letters.
    private fun fold(cp: Int): Int {
        /**
         * Only code points from 0xC0 to 0x24F are decomposed, and the first code point of the NFKD
         * form is the base letter, for example é becomes e.
         */
        val c = if (cp in 0xC0..0x24F) {
            val n = Normalizer.normalize(String(Character.toChars(cp)), Normalizer.Form.NFKD)
            n.codePointAt(0)
        } else cp
        return c
    }

    private fun isSeparator(cp: Int): Boolean {
        // These two are kept inside words so the leet map can later turn them into 's' and 'a'.
        if (cp == '$'.code || cp == '@'.code) return false
        if (Character.isWhitespace(cp) || Character.isSpaceChar(cp)) return true
        return when (Character.getType(cp)) {
            Character.UNASSIGNED.toInt(), Character.SPACE_SEPARATOR.toInt(), Character.LINE_SEPARATOR.toInt(),
            Character.PARAGRAPH_SEPARATOR.toInt(), Character.CONTROL.toInt(), Character.PRIVATE_USE.toInt(),
            Character.SURROGATE.toInt(), Character.DASH_PUNCTUATION.toInt(), Character.START_PUNCTUATION.toInt(),
            Character.END_PUNCTUATION.toInt(), Character.CONNECTOR_PUNCTUATION.toInt(), Character.OTHER_PUNCTUATION.toInt(),
            Character.MATH_SYMBOL.toInt(), Character.CURRENCY_SYMBOL.toInt(), Character.MODIFIER_SYMBOL.toInt(),
            Character.OTHER_SYMBOL.toInt(), Character.INITIAL_QUOTE_PUNCTUATION.toInt(),
            Character.FINAL_QUOTE_PUNCTUATION.toInt() -> true
            else -> false
        }
    }

    private fun tokens(text: String): List<IntArray> {
        val raw = ArrayList<IntArray>()
        val cur = ArrayList<Int>()
        fun flush() { if (cur.isNotEmpty()) { raw.add(cur.toIntArray()); cur.clear() } }
        val cps = text.lowercase().codePoints().toArray()
            .filter { Character.getType(it) != Character.FORMAT.toInt() }
            .map { fold(it) }
        for ((i, cp) in cps.withIndex()) {
            var c = cp
            // A '!' between two letters stands for an 'i'.
            if (c == '!'.code && i > 0 && i < cps.size - 1 &&
                cps[i - 1] in 'a'.code..'z'.code && cps[i + 1] in 'a'.code..'z'.code
            ) c = 'i'.code
            if (isSeparator(c)) flush() else cur.add(c)
        }
        flush()

        val leetted = raw.map { t ->
            val hasLetter = t.any { it in 'a'.code..'z'.code }
            // Substitution applies only to tokens that contain a letter a to z, so "2024" stays
            // digits while "h3ll0" becomes "hello".
            IntArray(t.size) { i -> if (hasLetter) leet[t[i]] ?: t[i] else t[i] }
        }
        // Runs of three or more single-character tokens are joined into one word.
        val out = ArrayList<IntArray>()
        val run = ArrayList<IntArray>()
        fun flushRun() {
            // For example, "b a d" gives three one-character tokens that merge into "bad", while
            // "a b" stays as two tokens.
            if (run.size >= 3) {
                val merged = ArrayList<Int>()
                for (t in run) for (c in t) merged.add(c)
                out.add(merged.toIntArray())
            } else out.addAll(run)
            run.clear()
        }
        for (t in leetted) {
            if (t.size == 1) run.add(t) else { flushRun(); out.add(t) }
        }
        flushRun()
        return out
    }

    private fun squeeze(s: IntArray): IntArray {
        val out = ArrayList<Int>(s.size)
        // Collapses consecutive repeats, so "baaad" becomes "bad".
        for ((i, c) in s.withIndex()) if (i == 0 || c != s[i - 1]) out.add(c)
        return out.toIntArray()
    }

    private fun wordMatch(tok: IntArray, pat: IntArray, prefix: Boolean): Boolean {
        // The length check uses the unsqueezed arrays, so a token shorter than the pattern never
        // matches even if their squeezed forms would be equal.
        if (tok.size < pat.size) return false
        val a = squeeze(tok); val b = squeeze(pat)
        if (a.contentEquals(b)) return true
        if (prefix && a.size >= b.size) { for (k in b.indices) if (a[k] != b[k]) return false; return true }
        return false
    }
}
