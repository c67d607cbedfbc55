/*
 * Holds one step's label, icon, done flag and click action.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.ui.graphics.vector.ImageVector

internal data class CompletionStep(
    val label: String,
    val done: Boolean,
    val icon: ImageVector,
    val onClick: () -> Unit,
)
