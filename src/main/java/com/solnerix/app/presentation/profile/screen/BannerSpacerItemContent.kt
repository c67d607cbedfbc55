/*
 * Fills one lazy-list slot with a blank full-width band 40dp tall, painted in the palette's
 * surface color.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class BannerSpacerItemContent(private val palette: ProfilePalette) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // background comes after height in the modifier chain, so the color covers exactly the
        // 40dp area the spacer takes up.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .background(palette.surface)
        )
    }
}
