/*
 * Shows a prompt and a chip list of BoostCategories, marking the chip whose string equals the
 * caller-held category.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp

import com.solnerix.app.domain.model.BoostCategories
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.learn.LearnColors

/**
 * Category picker — reuses the shared [ChipWrap].
 */
@Composable
internal fun ColumnScope.ReelBoostCategoriesSection(
    colors: LearnColors,
    category: MutableState<String>,
) {
    Text("Is this reel about any of these?", color = colors.sub, fontSize = 12.sp)
    // Tapping a chip only sets category to it, so tapping the chosen chip again keeps it chosen.
    ChipWrap(BoostCategories, isSelected = { it == category.value },
        onToggle = { category.value = it })
}
