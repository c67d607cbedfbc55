/*
 * Enumerates the four metrics a dashboard chart can switch between. Each constant pairs a display
 * label, a lowercase unit phrase, a filled Material icon and a color. PerformanceMetricState
 * starts on VIEWS.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A metric the dashboard chart can switch to (Views / Followers / Profile visits / Bio link taps). */
internal enum class Metric(val label: String, val unit: String, val icon: ImageVector, val color: Color) {
    VIEWS("Views", "views", Icons.Filled.PlayCircle, Color(0xFF1B8A55)),
    FOLLOWERS("Followers", "net followers", Icons.Filled.PersonAdd, Color(0xFF7C4DFF)),
    VISITS("Profile visits", "profile visits", Icons.Filled.AccountCircle, Color(0xFFF59E0B)),
    /**
     * Constant order fixes each ordinal and the order of entries, so reordering changes both.
     */
    LINK("Bio link taps", "link taps", Icons.Filled.Link, Color(0xFF0EA5A4)),
}
