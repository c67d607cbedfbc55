package com.solnerix.app.data.dua

/**
 * Harakat, Quranic annotation marks and tatweel are stripped so vowelled and plain Arabic compare
 * equal.
 */
private val arabicMarks = Regex("[\\u0610-\\u061A\\u064B-\\u065F\\u0670\\u06D6-\\u06ED\\u0640]")

fun normalizeForSearch(s: String): String {
    var v = s.lowercase()
    v = v.replace(arabicMarks, "")
    // Apostrophe variants become spaces, so "du'a" normalizes to "du a".
    v = v.replace(Regex("[\\p{Punct}\u2019\u2018'`\u02bf\u02be]"), " ")
    return v.replace(Regex("\\s+"), " ").trim()
}

fun searchDuas(query: String, pool: List<Dua> = getAllDuas()): List<Dua> {
    val norm = normalizeForSearch(query)
    // A blank query returns the pool unchanged and unranked.
    if (norm.isBlank()) return pool
    val terms = norm.split(" ").filter { it.isNotBlank() }

    data class Scored(val dua: Dua, val score: Int)

    val scored = pool.mapNotNull { dua ->
        val cats = dua.categories.mapNotNull { categoryById(it) }
        val title = normalizeForSearch("${dua.title} ${dua.titleBn}")
        val tag = normalizeForSearch(
            dua.tags.joinToString(" ") + " " + cats.joinToString(" ") { "${it.name} ${it.nameBn}" }
        )
        val body = normalizeForSearch(
            listOf(
                dua.arabic,
                dua.transliteration,
                dua.bengali,
                dua.english,
                dua.reference,
                dua.context,
            ).joinToString(" ")
        )

        var score = 0
        /**
         * A one-word title hit scores 50 + 10 = 60, so whole-phrase matches outweigh scattered
         * term hits.
         */
        if (title.contains(norm)) score += 50
        if (tag.contains(norm)) score += 40
        if (body.contains(norm)) score += 20
        for (t in terms) {
            if (title.contains(t)) score += 10
            if (tag.contains(t)) score += 8
            if (body.contains(t)) score += 3
        }

        // Multi-word queries missing a term only survive with a strong title/tag match
        val combined = "$title $tag $body"
        val missingTerm = terms.size > 1 && terms.any { !combined.contains(it) }
        if (missingTerm && score < 40) null else Scored(dua, score)
    }

    // The sort is stable, so equal scores keep pool order.
    return scored
        .filter { it.score > 0 }
        .sortedByDescending { it.score }
        .map { it.dua }
}
