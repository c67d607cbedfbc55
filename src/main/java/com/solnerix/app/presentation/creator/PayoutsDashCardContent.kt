/*
 * Fills a dashboard card with a lock banner saying payouts are only open to Partners, a 12 dp gap,
 * and a button that navigates to the "pro_dashboard" route. The composable takes the card's
 * ColumnScope as its receiver slot, so it is meant to run inside that column.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.learn.LearnColors
import com.solnerix.app.util.AppNavigator

internal class PayoutsDashCardContent(private val c: LearnColors) {
    @Composable operator fun invoke(dashCard: ColumnScope) {
        Banner(Icons.Filled.Lock, "Payouts open for Partners", "Join the Partner Program from your Professional dashboard to earn from your reels.", c.warn, c)
        Spacer(Modifier.height(12.dp))
        // controller is nullable, so if no navigator has been set the tap does nothing instead of
        // failing.
        PrimaryButton("Open dashboard", Icons.Filled.Insights, c) { AppNavigator.controller?.navigate("pro_dashboard") }
    }
}
