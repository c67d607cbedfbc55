/*
 * Bundles an icon with its eyebrow text; equality compares both values.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.ui.graphics.vector.ImageVector

data class StepInfo(val icon: ImageVector, val eyebrow: String)
