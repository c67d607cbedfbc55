/*
 * Plots partner earnings as a trend over the days that dayKeys(30) returns. Each day's amount is
 * converted to whole hundredths, and a caption names the trimmed currency and the last update
 * time.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import kotlin.math.roundToLong

import com.solnerix.app.data.creator.PartnerEarnings
import com.solnerix.app.data.session.CreatorData
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors

internal class PayoutsEarningsContent(private val c: LearnColors, private val cur: String, private val earnings: PartnerEarnings) {
    @Composable operator fun invoke(dashCard: ColumnScope) {
        // These keys serve both as lookups into earnings.daily and as the chart's x values.
        val days = CreatorData().dayKeys(30)
        // Missing days plot as 0. roundToLong rounds to the nearest minor unit, e.g. 0.29 × 100 → 29.
        val values = days.map { ((earnings.daily[it] ?: 0.0) * 100).roundToLong() } // integer minor units for the trend
        // values matches days index by index, so the two lists must keep the same length and
        // order.
        TrendChart(days, values, Gold, "paise/cents earned", c)
        Text(
            "Shown in ${cur.trim()} × 100 for precision. Updated ${dateOf(earnings.updatedAt)}.",
            color = c.sub, fontSize = 11.sp,
        )
    }
}
