/*
 * Shows a feed category as a Material 3 filter chip labelled with its label; the caller owns
 * selection and clicks.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.FeedCategory
import com.solnerix.app.i18n.Text

@Composable
fun CategoryChip(category: FeedCategory, selected: Boolean, onClick: () -> Unit) {
    FilterChip(selected = selected, onClick = onClick, label = { Text(category.label) })
}
