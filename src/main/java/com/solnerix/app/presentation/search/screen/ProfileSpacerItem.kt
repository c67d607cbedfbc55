/*
 * Draws a full-width, 40dp tall spacer as a lazy-list item, painted with the palette's surface
 * color. The background is applied after sizing, so it covers exactly that 40dp band.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.profile.screen.ProfilePalette

internal class ProfileSpacerItem(
    private val palette: ProfilePalette
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(palette.surface)
        )
    }
}
