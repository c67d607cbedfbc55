/*
 * Renders the bold pay-button caption from the current amount, showing 0 when it is blank, so an
 * empty field reads "Donate ₹0 with UPI".
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

internal class DonatePayLabel(
    private val amount: MutableState<String>
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: RowScope) {
        Text(
            "Donate ₹${if (amount.value.isBlank()) "0" else amount.value} with UPI",
            fontWeight = FontWeight.Bold
        )
    }
}
