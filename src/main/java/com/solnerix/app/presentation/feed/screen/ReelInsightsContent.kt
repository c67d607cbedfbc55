/*
 * Draws a reel's views-per-day bar chart inside a column. Two rows of filter chips write the
 * audience and the day range into state that the caller owns, and each change redraws the chart.
 * The chart walks forward from range-1 days ago to today, looks up each day in insights.daily by a
 * yyyyMMdd key, and takes the count for the chosen audience. Bars are scaled against the busiest
 * day, and a hint appears when the daily map is empty.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.session.ReelInsights
import com.solnerix.app.domain.model.compactCount
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors

/**
 * Any value of who other than "followers" or "others" falls through to the all-viewers count. The
 * range must be at least 1, because maxOf throws on an empty list.
 */
@Composable
internal fun ColumnScope.ReelInsightsContent(
    colors: LearnColors,
    insights: ReelInsights,
    who: MutableState<String>,
    range: MutableIntState,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        listOf("all" to "All", "followers" to "Followers", "others" to "Non-followers").forEach { (value, label) ->
            FilterChip(
                selected = who.value == value,
                onClick = { who.value = value },
                label = { Text(label, fontSize = 11.sp) },
            )
        }
    }

    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
        listOf(7, 14, 30).forEach { n ->
            FilterChip(
                selected = range.intValue == n,
                onClick = { range.intValue = n },
                label = { Text("$n days", fontSize = 11.sp) },
            )
        }
    }

    Spacer(Modifier.height(8.dp))

    val cal = java.util.Calendar.getInstance()
    // This step back makes the loop end on today: for a range of 7 the calendar moves back 6 days,
    // then seven steps cover six days ago through today.
    cal.add(java.util.Calendar.DAY_OF_YEAR, -(range.intValue - 1))
    // Locale.US keeps the key digits the same on every device, so they match the yyyyMMdd keys in
    // daily.
    val keyFormat = java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US)
    // A week is labelled with short weekday names; longer ranges use the day-of-month number.
    val labelFormat = java.text.SimpleDateFormat(
        if (range.intValue <= 7) "EEE" else "d",
        java.util.Locale.getDefault(),
    )
    val days = (0 until range.intValue).map {
        val key = keyFormat.format(cal.time)
        val label = labelFormat.format(cal.time)
        // The calendar moves forward only after both formats have read it, so each bar gets its
        // own day.
        cal.add(java.util.Calendar.DAY_OF_YEAR, 1)
        val stats = insights.daily[key]
        // A day missing from daily counts as 0 for every audience.
        val value = when (who.value) {
            "followers" -> stats?.followers ?: 0L
            "others" -> stats?.others ?: 0L
            else -> stats?.all ?: 0L
        }
        label to value
    }
    // Coercing to 1 avoids dividing by zero when every day is 0.
    val max = (days.maxOf { it.second }).coerceAtLeast(1L)
    val total = days.sumOf { it.second }

    Text("${compactCount(total)} views in the last ${range.intValue} days",
        color = colors.text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))

    // Above 14 days the gap shrinks to 2.dp so thirty bars still fit.
    Row(
        Modifier.fillMaxWidth().height(130.dp),
        horizontalArrangement = Arrangement.spacedBy(if (range.intValue > 14) 2.dp else 5.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        days.forEachIndexed { j, (_, value) ->
            Column(
                Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (range.intValue <= 7 && value > 0) {
                    Text(compactCount(value), color = colors.sub, fontSize = 9.sp)
                }
                // The height fraction is value/max clamped to 0.02..0.85. With max 6, a value of 3
                // gives 0.5, 6 is capped at 0.85, and 0 still shows a 0.02 sliver in the soft
                // colour.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight((value.toFloat() / max).coerceIn(0.02f, 0.85f))
                        .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                        .background(if (value > 0) colors.accent else colors.soft)
                )
                // On the 30-day range only every fifth bar gets a label
                if (range.intValue <= 14 || j % 5 == 0) {
                    Text(days[j].first, color = colors.sub, fontSize = 9.sp,
                        maxLines = 1)
                }
            }
        }
    }

    // When no daily data exists, all bars are slivers, so this note explains the flat chart.
    if (insights.daily.isEmpty()) {
        Text("Daily numbers start from today — views before this update only count in the total.",
            color = colors.sub, fontSize = 11.sp)
    }
}
