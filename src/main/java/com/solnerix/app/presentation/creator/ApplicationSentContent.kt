/*
 * Fills a column with the confirmation shown after an application is submitted. It shows a banner
 * with the review message, then a 12 dp gap, then a button that hands control back through the
 * onBack callback the caller passed in.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Insights
import androidx.compose.material.icons.filled.MarkEmailRead
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.learn.LearnColors

internal class ApplicationSentContent(
    private val c: LearnColors,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Banner(
            Icons.Filled.MarkEmailRead,
            "Application sent",
            "Our team checks your documents, payout details and the views and followers on your account. Usually within 7 working days — we'll notify you.",
            c.good,
            c,
        )
        Spacer(Modifier.height(12.dp))
        // The button leaves where "back" leads to the caller, because it only invokes onBack and
        // does not navigate on its own.
        PrimaryButton("Back to dashboard", Icons.Filled.Insights, c, { onBack() })
    }
}
