/*
 * Composable column content that passes the TaskAlt icon, the "Sent for review" title, the review
 * and budget message and the c.good colour to Banner, then adds a gap and a primary button.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.learn.LearnColors

internal class SentForReviewContent(
    private val c: LearnColors,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Banner(
            Icons.Filled.TaskAlt, "Sent for review",
            "The Brightpath team checks every ad (usually within 24 hours). Your budget is held from the wallet; anything not spent comes back.",
            c.good, c,
        )
        // A 12 dp gap separates the banner from the button below it.
        Spacer(Modifier.height(12.dp))
        // Takes the Campaign icon and the shared colours; pressing it runs only the supplied
        // onBack.
        PrimaryButton("Back to Ads manager", Icons.Filled.Campaign, c, onBack)
    }
}
