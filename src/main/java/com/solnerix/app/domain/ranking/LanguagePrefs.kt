package com.solnerix.app.domain.ranking

import android.os.LocaleList
import com.solnerix.app.data.session.InterestSnapshot
import kotlin.math.min

/**
 * On-device language affinity. Infers each viewer's likely understanding of
 * clip languages from where they are (country/locale) plus their own
 * engagement, and exposes a soft multiplier so the feed leans toward
 * languages they can actually follow without ever hiding anything.
 */
object LanguagePrefs {

    // Approximate audience-understanding weights (0..1). These only
    // LIGHTLY bias what a viewer is more likely to understand.
    private val byRegion: Map<String, Map<String, Double>> = mapOf(
        "BD" to mapOf("bn" to 1.0, "en" to 0.35, "ar" to 0.25, "hi" to 0.20),
        "IN" to mapOf("hi" to 1.0, "ur" to 0.60, "en" to 0.45, "bn" to 0.30),
        // Indian states — majority language weighted high, Hindi/others
        // progressively lower.
        "IN_WB" to mapOf("bn" to 1.0, "hi" to 0.85, "ur" to 0.35, "en" to 0.40),
        "IN_TR" to mapOf("bn" to 1.0, "hi" to 0.70, "en" to 0.40),
        "IN_AS" to mapOf("hi" to 0.90, "bn" to 0.80, "en" to 0.40),
        "IN_KL" to mapOf("ml" to 1.0, "en" to 0.60, "hi" to 0.40, "ar" to 0.30),
        "IN_TN" to mapOf("ta" to 1.0, "en" to 0.60, "hi" to 0.30, "ur" to 0.30),
        "IN_TG" to mapOf("ur" to 0.90, "te" to 0.90, "hi" to 0.80, "en" to 0.50),
        "IN_KA" to mapOf("kn" to 0.90, "ur" to 0.80, "hi" to 0.70, "en" to 0.50),
        "IN_JK" to mapOf("ur" to 1.0, "hi" to 0.70, "en" to 0.40),
        "IN_MH" to mapOf("hi" to 0.90, "ur" to 0.70, "en" to 0.50),
        "PK" to mapOf("ur" to 1.0, "hi" to 0.60, "en" to 0.45, "ar" to 0.20),
        "NP" to mapOf("hi" to 0.70, "en" to 0.40),
        "ID" to mapOf("id" to 1.0, "en" to 0.30, "ar" to 0.20),
        "MY" to mapOf("ms" to 1.0, "en" to 0.50, "ar" to 0.20),
        "TR" to mapOf("tr" to 1.0, "en" to 0.30, "ar" to 0.30),
        "GB" to mapOf("en" to 1.0, "ur" to 0.30, "ar" to 0.30, "bn" to 0.25, "hi" to 0.25),
        "US" to mapOf("en" to 1.0, "ar" to 0.30, "ur" to 0.25),
        "NG" to mapOf("en" to 1.0, "ar" to 0.30),
        "AF" to mapOf("ur" to 0.50, "en" to 0.30),
        "IR" to mapOf("en" to 0.30, "ar" to 0.30),
    )

    private val gulf = setOf("SA", "AE", "QA", "KW", "BH", "OM")
    private val arab = setOf("EG", "JO", "IQ", "SY", "LB", "YE", "LY", "TN", "DZ", "MA", "SD", "PS")

    /** The viewer's strongest country/region language among the languages
     *  we actually support; "en" when none match. */
    val homeLanguage: String
        get() {
            val supported = ReelLanguage.choices.map { it.code }.toSet()
            // The state-level code is tried before the plain country, so a viewer in "IN_WB" gets
            // the state table, not "IN".
            val w = byRegion[ViewerRegion.code] ?: byRegion[ViewerRegion.country]
                ?: when {
                    ViewerRegion.country in gulf || ViewerRegion.country in arab -> mapOf("ar" to 1.0)
                    else -> mapOf("en" to 1.0)
                }
            // On a tie, the first entry in table order wins.
            return w.filterKeys { it in supported }.maxByOrNull { it.value }?.key ?: "en"
        }

    /** Base understanding weights for this viewer: region seed + device locales. */
    fun base(): Map<String, Double> {
        val w = HashMap(
            byRegion[ViewerRegion.code]
                ?: byRegion[ViewerRegion.country]
                ?: when {
                    ViewerRegion.country in gulf -> mapOf("ar" to 1.0, "en" to 0.40, "ur" to 0.35, "bn" to 0.20, "hi" to 0.30)
                    ViewerRegion.country in arab -> mapOf("ar" to 1.0, "en" to 0.40)
                    else -> mapOf("en" to 1.0)
                },
        )
        // Languages the viewer's phone is set to.
        // List position (most to least preferred) sets strength, NOT presence:
        // a language at the bottom of a multi-language setting must not
        // outweigh the country/region seed.
        val loc = LocaleList.getDefault()
        val positional = listOf(1.0, 0.85, 0.7) // top three locales
        for (i in 0 until minOf(loc.size(), positional.size)) {
            // Trimmed to two letters to match the two-letter keys used in the region tables.
            val l = loc[i].language.lowercase().take(2)
            // maxOf means a locale can only raise a weight, never lower a region seed.
            w[l] = maxOf(w[l] ?: 0.0, positional[i])
        }
        return w
    }

    /** Blend base with this viewer's learned `lang:<code>` topic affinities. */
    fun weights(p: InterestSnapshot): Map<String, Double> {
        val w = HashMap(base())
        for ((k, v) in p.topics) {
            if (!k.startsWith("lang:")) continue
            val lang = k.removePrefix("lang:")
            // A known language keeps 60% of its base weight, e.g. 1.0 × 0.6 + 0.5 × 0.4 = 0.8. A
            // language with no base weight gets 80% of the learned value, so 0.5 becomes 0.4.
            w[lang] = (w[lang]?.let { it * 0.6 + v * 0.4 }) ?: v * 0.8
        }
        return w
    }

    /**
     * Soft multiplier for a clip's language in [0.35 .. 1.0]. Closeness
     * discounts partially-understood languages (Hindi to an Urdu viewer), so a
     * clip is never zeroed — it is only out-ranked by one the viewer
     * understands better. Never strictly hides.
     */
    fun factor(lang: String, w: Map<String, Double>): Double {
        // Untagged or "other" clips skip the affinity lookup and get a fixed 0.80 multiplier.
        if (lang.isEmpty() || lang == "other") return 0.80
        // Only the single best-matching viewer language counts. Weights are never summed across
        // languages.
        val affinity = w.maxOfOrNull { (k, v) -> v * ReelLanguage.closeness(k, lang) } ?: 0.0
        // Affinity is capped at 1.0 and mapped linearly, so an affinity of 0.5 gives 0.35 + 0.65 ×
        // 0.5 = 0.675. An empty weight map gives affinity 0 and the floor of 0.35.
        return 0.35 + 0.65 * min(1.0, affinity)
    }
}
