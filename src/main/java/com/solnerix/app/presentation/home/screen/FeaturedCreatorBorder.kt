/*
 * Adds a 2 dp circular border, painted as a linear gradient from emerald to deenGold, to the
 * modifier passed in; the border is chained after whatever that modifier already contains.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.solnerix.app.core.theme.deenGold

internal object FeaturedCreatorBorder : Function1<Modifier, Modifier> {
    override fun invoke(modifier: Modifier): Modifier =
        modifier.border(
            width = 2.dp,
            brush = Brush.linearGradient(listOf(emerald, deenGold)),
            shape = CircleShape,
        )
}
