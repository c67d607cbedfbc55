/*
 * Adds a full-width gap, 40dp high, to a lazy list, painted in the palette's surface colour.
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

// Full-width 40dp spacer on the palette's surface colour.
@Composable
internal fun LazyItemScope.UserProfileViewSpacerItem(
    palette: ProfilePalette
) {
            // The background comes after the size modifiers, so it fills the whole full-width,
            // 40dp area.
            Spacer(Modifier.fillMaxWidth().height(40.dp).background(palette.surface))
}
