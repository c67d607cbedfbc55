/*
 * Supplies display helpers for reels: a view count, a compact number formatter and fixed boost
 * category and interest lists.
 */
package com.solnerix.app.domain.model

import java.util.Locale

/** Views shown in UI — the larger of total and unique view counts. */
val ReelItem.viewCount: Long
    get() = maxOf(stats.views, stats.uniqueViews)

/**
 * Formats to one decimal in Locale.US so the separator is always a dot, then strips a trailing
 * ".0": 1_500_000 gives "1.5M", 2000 gives "2K" and 999 stays "999".
 */
fun compactCount(n: Long): String {
    if (n >= 1_000_000) {
        val s = String.format(Locale.US, "%.1fM", n / 1_000_000.0)
        return s.replace(".0M", "M")
    }
    if (n >= 1000) {
        val s = String.format(Locale.US, "%.1fK", n / 1000.0)
        return s.replace(".0K", "K")
    }
    return n.toString()
}

val BoostCategories = listOf(
    "None", "Employment", "Housing", "Social issues", "Business", "Service",
    "Education", "Religious & community", "Charity", "Events", "Other"
)

val BoostInterests = listOf(
    "quran", "hadith", "salah", "dua", "reminder", "nasheed", "seerah",
    "ramadan", "family", "charity", "hajj", "knowledge"
)
