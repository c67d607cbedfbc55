package com.solnerix.app.domain.ranking

import com.solnerix.app.domain.model.ReelItem

/**
 * Ranking-side language resolution.
 *
 * Priority used by [of]:
 *   1. cached `ai_language` when it is not "other"/"none" and `ai_confidence >= 0.4`,
 *   2. declared `language` when not "other"/"auto",
 *   3. local [detect] heuristic on the caption,
 *   4. the creator's language when all of the above yield "".
 */
object ReelLanguage {

    /**
     * Pairs a language code with the label shown for it; the labels in choices are written in each
     * language's own script.
     */
    data class Info(val code: String, val label: String)

    /** Languages a reel may be tagged as. */
    val choices: List<Info> = listOf(
        Info("bn", "বাংলা"), Info("hi", "हिन्दी"), Info("ur", "اردو"),
        Info("ar", "العربية"), Info("en", "English"), Info("id", "Indonesia"),
        Info("ms", "Melayu"), Info("tr", "Türkçe"), Info("other", "Other"),
    )

    /** Infer a language code from arbitrary text. Returns "" when unsure. */
    fun detect(text: String): String {
        /**
         * Per-script letter counts, keyed by the code that detect returns for that script. The
         * codes ml, ta, te, kn, gu and pa can be returned here even though they are not in
         * choices.
         */
        val hits = mutableMapOf<String, Int>()
        /**
         * Arabic-script letters are counted apart from the other scripts, so that one total can
         * then be split between ur and ar.
         */
        var arabicTotal = 0
        var urduMarks = 0
        for (ch in text) {
            when (ch) {
                in '\u0980'..'\u09FF' -> hits["bn"] = (hits["bn"] ?: 0) + 1
                in '\u0900'..'\u097F' -> hits["hi"] = (hits["hi"] ?: 0) + 1
                in '\u0D00'..'\u0D7F' -> hits["ml"] = (hits["ml"] ?: 0) + 1
                in '\u0B80'..'\u0BFF' -> hits["ta"] = (hits["ta"] ?: 0) + 1
                in '\u0C00'..'\u0C7F' -> hits["te"] = (hits["te"] ?: 0) + 1
                in '\u0C80'..'\u0CFF' -> hits["kn"] = (hits["kn"] ?: 0) + 1
                in '\u0A80'..'\u0AFF' -> hits["gu"] = (hits["gu"] ?: 0) + 1
                in '\u0A00'..'\u0A7F' -> hits["pa"] = (hits["pa"] ?: 0) + 1
                in '\u0600'..'\u06FF', in '\u0750'..'\u077F', in '\uFB50'..'\uFDFF', in '\uFE70'..'\uFEFF' -> {
                    arabicTotal++
                    if (ch.code in urduLetters) urduMarks++
                }
            }
        }
        /**
         * Any script with at least 3 letters wins and is checked before the Arabic total, so a
         * caption with 3 Bengali and 10 Arabic letters gives "bn". On a tie, the script that
         * appeared first in the text wins, because the map keeps insertion order.
         */
        hits.maxByOrNull { it.value }?.let { if (it.value >= 3) return it.key }
        /**
         * A single code point from urduLetters is enough to turn an Arabic-script result into
         * "ur".
         */
        if (arabicTotal >= 3) return if (urduMarks > 0) "ur" else "ar"

        /**
         * Words are runs of letters in the lowercased text, so only romanized captions can match
         * the word sets below.
         */
        val words = """\p{L}+""".toRegex().findAll(text.lowercase()).map { it.value }.toList()
        val bn = words.count { it in bnWords }
        val hi = words.count { it in hiWords }
        val en = words.count { it in enWords }
        return when {
            // Bengali needs at least 2 hits and must strictly beat Hindi. With bn=2 and hi=2,
            // neither wins and the text falls through to the English check.
            bn >= 2 && bn > hi -> "bn"
            hi >= 2 && hi > bn -> "hi"
            // English is not weighed against the other two counts; any 2 hits are enough.
            en >= 2 -> "en"
            else -> ""
        }
    }

    fun declaredOrDetected(r: ReelItem): String {
        val cached = r.aiLanguage
        // A confidence of 0.39 skips the cached value, even when it is a real code.
        if (cached.isNotEmpty() && cached !in setOf("other", "none") && r.aiConfidence >= 0.4) return cached
        // The declared language is rejected only when it is "other" or "auto".
        if (r.language.isNotEmpty() && r.language != "other" && r.language != "auto") return r.language
        return detect(r.caption)
    }

    /** Effective language for a reel: declared/cached first, then detected, then uploader. */
    fun of(r: ReelItem): String = ReelCategory.cachedLanguage(r) {
        val l = declaredOrDetected(r)
        // The creator's language is consulted only when neither the stored fields nor detection
        // produced a code.
        if (l.isNotEmpty()) l else ReelCategory.creatorLanguage(r.ownerUsername)
    }

    /** Same language scores 1.0; Hindi ↔ Urdu are linguistically near (shared Hindustani). */
    fun closeness(a: String, b: String): Double = when {
        // Equal codes score 1.0 even when both are "" or "other".
        a == b -> 1.0
        // Comparing sets makes the score independent of argument order, so ("ur", "hi") also gives
        // 0.8.
        setOf(a, b) == setOf("hi", "ur") -> 0.8
        else -> 0.0   // every other mismatch scores equally
    }

    private val urduLetters = setOf(0x0679, 0x0688, 0x0691, 0x06BA, 0x06BE, 0x06C1, 0x06D2, 0x06CC)

    /**
     * Romanized function words used by the word-count fallback in detect; each matching word
     * counts once per occurrence.
     */
    private val bnWords = setOf(
        "ami", "amra", "tumi", "tomra", "apni", "apnara", "kemon", "valo", "bhalo",
        "kotha", "korun", "koro", "korbe", "kore", "korte", "hoy", "hobe", "ache",
        "achhe", "amar", "tomar", "apnar", "jonno", "sobai", "ekta", "keno", "kintu",
        "ebong", "shob", "allahr", "dekhun", "dekho", "shunun", "bolun", "jodi", "tahole",
        "holo", "hoyeche", "nai", "nei",
    )
    private val hiWords = setOf(
        "hai", "hain", "kya", "nahi", "nahin", "aap", "mera", "meri", "tera", "teri",
        "bhi", "kaise", "karo", "karna", "karen", "wala", "wali", "mein", "hum", "tum",
        "yeh", "woh", "kyun", "kyunki", "agar", "lekin", "apne", "apni", "hota", "hoti",
        "raha", "rahi", "gaya", "gayi", "diya", "liya", "sakte", "chahiye", "zaroor",
        "bahut",
    )
    private val enWords = setOf(
        "the", "and", "you", "your", "this", "that", "with", "for", "what", "when",
        "who", "will", "have", "are", "is", "of", "to", "in", "be", "not", "do", "we",
        "our", "they", "it",
    )
}
