package com.solnerix.app.presentation.games.quranmemory

import com.solnerix.app.data.library.Ayah
import kotlin.math.abs
import kotlin.random.Random

/**
 * Quran Memory — puzzles built from an ayah pool and surah names:
 *
 *   • NEXT     — given an ayah, pick the one that comes after it
 *   • PREVIOUS — given an ayah, pick the one that came before it
 *   • MISSING  — one word blanked out, pick the right word
 *   • BUILD    — arrange the ayah's segments back into their original order
 *   • SURAH    — given an ayah, which surah is it from?
 */
object QuranMemory {

    // ── Verse Memory catalogue: featured surah numbers ──
    val featured: List<Int> = listOf(
        1, 112, 113, 114, 108,           // short surahs
        103, 110, 111, 109, 107,         // short surahs
        106, 105, 104, 102, 101, 100,    // short surahs
        99, 97, 96, 95, 94, 93, 92,      // short surahs
        91, 90, 89, 88, 87, 86, 85,
        84, 83, 82, 81, 80, 79, 78, 67,  // Mulk + mid surahs
        36,                              // Ya-Sin
        18, 55, 56,                      // Kahf, Rahman, Waqi'ah
        2, 3, 4                          // Baqara, Al-Imran, Nisa
    )

    /** Strip the leading Bismillah baked into ayah #1 of most surahs (so the
     *  puzzle text starts at the real verse). Al-Fatihah (1) and At-Tawbah (9)
     *  are left untouched. */
    fun clean(a: Ayah): Ayah {
        // Only ayah 1 carries the baked-in Bismillah, and surahs 1 and 9 are skipped because their
        // first ayah must stay as it is.
        if (a.number != 1 || a.surah == 1 || a.surah == 9) return a
        val text = a.arabic.trim().removePrefix("\uFEFF")
        val w = text.split(Regex("\\s+"))
        // Stripping needs more than four words so some verse text remains, and the first word must
        // start with bismi so an ayah without the prefix is never cut.
        return if (w.size > BISMILLAH_WORDS && w[0].startsWith("بِسْمِ")) {
            a.copy(arabic = w.drop(BISMILLAH_WORDS).joinToString(" "))
        } else a
    }

    private const val BISMILLAH_WORDS = 4

    fun words(text: String): List<String> =
        text.trim().split(Regex("\\s+")).filter { it.isNotBlank() }

    /** First [n] words of a verse + an ellipsis. */
    fun short(text: String, n: Int = 12): String {
        val w = words(text)
        return if (w.size > n) w.take(n).joinToString(" ") + " …" else text
    }

    /** Pick n distinct distractor ayah texts nearest the answer's number (with a
     *  little randomness), excluding the answer and [avoid] texts. */
    private fun distractors(
        pool: List<Ayah>, answer: Ayah, avoid: Set<String>, rnd: Random, n: Int = 3,
    ): List<String> {
        // Each sort key adds a jitter of 0–2, so ayahs within a couple of numbers of the answer
        // can swap places, but far ayahs still sort last. Each ayah's key is drawn once, before
        // the sort, so the comparisons stay consistent.
        val items = pool
            .filter { it.arabic != answer.arabic && it.arabic !in avoid }
            .map { it to abs(it.number - answer.number) + rnd.nextInt(3) }
            .sortedBy { it.second }.map { it.first }
        // Texts are de-duplicated after mapping, so repeated texts in the pool never give two
        // identical options.
        return items.map { it.arabic }.distinct().take(n)
    }

    fun next(pool: List<Ayah>, i: Int, rnd: Random, forward: Boolean = true): MQ? {
        val shown = pool.getOrNull(i) ?: return null
        val answer = pool.getOrNull(if (forward) i + 1 else i - 1) ?: return null
        val distract = distractors(pool, answer, setOf(shown.arabic), rnd)
        // Two distractors are enough, so a puzzle may offer three options instead of four.
        if (distract.size < 2) return null
        val options = (distract + answer.arabic).shuffled(rnd)
        return MQ(
            if (forward) QMode.NEXT else QMode.PREV,
            if (forward) "Which ayah comes NEXT?" else "Which ayah comes BEFORE?",
            shown, shown.arabic, options, options.indexOf(answer.arabic), answer,
        )
    }

    fun missing(pool: List<Ayah>, i: Int, rnd: Random): MQ? {
        val shown = pool.getOrNull(i) ?: return null
        val w = words(shown.arabic)
        if (w.size < 3) return null
        // Index 0 is never blanked, and only words of at least three characters qualify;
        // diacritics count toward that length.
        val gapIdxs = (1 until w.size).filter { w[it].length >= 3 }
        val gap = gapIdxs.randomOrNull(rnd) ?: return null
        val answer = w[gap]
        // distractor words from the pool, at least 3 letters long
        val pool3 = pool.flatMap { words(it.arabic) }
            .filter { it.length >= 3 && it != answer }
            .distinct().shuffled(rnd).take(3)
        // The candidate words exclude the answer and are distinct, so the four options never
        // repeat.
        if (pool3.size < 3) return null
        val options = (pool3 + answer).shuffled(rnd)
        val display = w.mapIndexed { idx, s -> if (idx == gap) "⬚⬚⬚" else s }
            .joinToString(" ")
        return MQ(
            QMode.MISSING, "Which word is missing?",
            shown, display, options, options.indexOf(answer), shown,
        )
    }

    /** Split the verse into up to 6 sequential segments, in the order they
     *  appear in the ayah. */
    fun build(pool: List<Ayah>, i: Int): MQ? {
        val shown = pool.getOrNull(i) ?: return null
        val w = words(shown.arabic)
        if (w.size < 3) return null
        val parts = w.size.coerceAtMost(6)
        // The chunk size rounds up, so there can be fewer than six segments: 10 words give a size
        // of 2 and 5 segments, and 7 words give 4 segments.
        val chunked = w.chunked((w.size + parts - 1) / parts).map { it.joinToString(" ") }
        return MQ(
            QMode.BUILD, "Build the ayah in order",
            shown, "", emptyList(), 0, shown, chunked,
        )
    }

    fun whichSurah(pool: List<Ayah>, i: Int, names: Map<Int, String>, rnd: Random): MQ? {
        val shown = pool.getOrNull(i) ?: return null
        val answer = names[shown.surah] ?: return null
        // This needs at least four surah names in total.
        val distract = names.filterKeys { it != shown.surah }.values.shuffled(rnd).take(3)
        if (distract.size < 3) return null
        val options = (distract + answer).shuffled(rnd)
        return MQ(
            QMode.SURAH, "Which surah is this ayah from?",
            shown, shown.arabic, options, options.indexOf(answer), shown,
        )
    }

    /** Generate puzzles for a mode from the pool indices within [range]. */
    fun run(
        mode: QMode, pool: List<Ayah>, range: IntRange, rnd: Random,
        names: Map<Int, String> = emptyMap(), extra: List<Ayah> = emptyList(),
    ): List<MQ> {
        val idxs = range.filter { it in pool.indices }
        return when (mode) {
            // Which Surah: ayahs whose number falls in range, plus [extra], shuffled
            QMode.SURAH -> {
                // The range is matched against ayah numbers here, not pool indices, and [extra] is
                // added whatever its numbers.
                val themed = pool.filter { it.number - 1 in idxs }.plus(extra).shuffled(rnd)
                themed.indices.mapNotNull { whichSurah(themed, it, names, rnd) }.take(10)
            }
            // Chain Mode: consecutive next-ayah puzzles starting from the first usable index
            QMode.CHAIN -> {
                // The chain runs to the end of the pool regardless of where [range] ends.
                val start = idxs.firstOrNull { it < pool.lastIndex } ?: return emptyList()
                (start until pool.lastIndex).mapNotNull { next(pool, it, rnd) }
            }
            // Timed: one random quick puzzle per index
            QMode.TIMED -> idxs.shuffled(rnd).flatMap { ix ->
                listOf(QMode.NEXT, QMode.MISSING, QMode.PREV).shuffled(rnd).take(1)
                    .mapNotNull { m -> generate(pool, rnd, m, ix) }
            }.take(40)
            // Daily: a small mixed daily puzzle set
            QMode.DAILY -> idxs.flatMap { ix ->
                listOfNotNull(
                    generate(pool, rnd, QMode.NEXT, ix),
                    generate(pool, rnd, QMode.MISSING, ix),
                    generate(pool, rnd, QMode.BUILD, ix),
                )
            }.shuffled(rnd).take(12)
            else -> idxs.shuffled(rnd).mapNotNull { generate(pool, rnd, mode, it) }.take(10)
        }
    }

    private fun generate(pool: List<Ayah>, rnd: Random, mode: QMode, ix: Int): MQ? = when (mode) {
        QMode.NEXT -> if (ix < pool.lastIndex) next(pool, ix, rnd) else null
        QMode.PREV -> if (ix > 0) next(pool, ix, rnd, forward = false) else null
        QMode.MISSING -> missing(pool, ix, rnd)
        QMode.BUILD -> build(pool, ix)
        else -> null
    }
}
