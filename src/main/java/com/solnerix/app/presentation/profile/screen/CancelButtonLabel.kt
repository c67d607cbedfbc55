/*
 * Renders a Compose row label reading "Cancel" in the palette's subtext colour, and does not use
 * the RowScope receiver.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

internal class CancelButtonLabel(
    private val palette: ProfilePalette,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text("Cancel", color = palette.subtext)
    }
}
