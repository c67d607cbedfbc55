/*
 * Shows the host-cancelled notice inside a column, with a full-width OK button. The button's click
 * handler is a FriendsTournamentCancelledDismiss built from the same view model, and a new handler
 * object is created on each composition.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton

internal class FriendsTournamentCancelledContent(
    private val vm: FriendsTourViewModel,
) : @Composable (ColumnScope) -> Unit {

    @Composable override fun invoke(scope: ColumnScope) {
        Text("The host cancelled this tournament.", color = Color.White, fontWeight = FontWeight.Bold)
        AwButton("OK", Modifier.fillMaxWidth(), onClick = FriendsTournamentCancelledDismiss(vm))
    }
}
