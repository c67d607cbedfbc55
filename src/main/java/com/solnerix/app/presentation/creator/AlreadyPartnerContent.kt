/*
 * Fills a column with the state for a user who is already a Partner. It shows a verified banner
 * pointing to payouts, then a 12 dp gap, then a button that opens the payouts route.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Verified
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.learn.LearnColors
import com.solnerix.app.util.AppNavigator

internal class AlreadyPartnerContent(
    private val c: LearnColors,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Banner(
            Icons.Filled.Verified,
            "You're already a Partner",
            "See your earnings in Payouts.",
            c.good,
            c,
        )
        Spacer(Modifier.height(12.dp))
        // The safe call on AppNavigator.controller means a tap does nothing while no controller is
        // set, instead of throwing.
        PrimaryButton(
            "Open payouts", Icons.Filled.AccountBalanceWallet, c, { AppNavigator.controller?.navigate("payouts") }
        )
    }
}
