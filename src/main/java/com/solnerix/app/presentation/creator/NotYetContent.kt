/*
 * Fills a column for a user who cannot apply yet. It always shows a warning banner. Below it, with
 * a 10 dp gap, come the eligibility details with the settings, but only when those details exist.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.learn.LearnColors

internal class NotYetContent(
    private val c: LearnColors,
    private val vm: PartnerViewModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Banner(
            Icons.Filled.Lock,
            "Not yet",
            "You can apply once you reach one of the Partner targets.",
            c.warn,
            c,
        )
        // When eligibility is null, only the banner is drawn and no gap is added.
        vm.eligibility?.let {
            Spacer(Modifier.height(10.dp))
            Eligible(it, vm.settings, c)
        }
    }
}
