/*
 * Adds a 2 dp circular border to the modifier it is given, painted with a linear gradient from
 * emerald to deenGold. The modifier's earlier elements are kept.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.solnerix.app.core.theme.deenGold

internal object VerifiedBorderModifier : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier = modifier.border(
        2.dp,
        Brush.linearGradient(listOf(emerald, deenGold)),
        CircleShape,
    )
}
