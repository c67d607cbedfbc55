/*
 * Draws one PercentLine per fixed age bucket of a reel's insights, passing each bucket's count
 * with the total of all counts.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.solnerix.app.data.session.ReelInsights

internal class ReelInsightsAgesContent(private val ins: ReelInsights) {
@Composable
operator fun invoke(columnScope: ColumnScope) {
    val ages = ins.ages
    // Total is floored at 1 so the percentages never divide by zero
    val max = maxOf(1L, ages.values.sum())
    // Buckets show in this fixed order and absent ones pass 0, while keys outside this list still
    // add to the total.
    listOf("13-17", "18-24", "25-34", "35-44", "45-54", "55+").forEach { bucket ->
        PercentLine(bucket, ages[bucket] ?: 0L, max)
    }
}
}
