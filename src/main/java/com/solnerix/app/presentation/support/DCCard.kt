/*
 * Wraps support-list content in a full-width card with a 16 dp rounded fill and a 1 dp border, and
 * makes the whole card call onClick when tapped.
 */
package com.solnerix.app.presentation.support

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A rounded, bordered card of the support list; the whole card is tappable. */
@Composable
internal fun DCCard(bg: Color, border: Color, onClick: () -> Unit, content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    // clip comes before clickable so the touch ripple stays inside the rounded corners, and the
    // border reuses the same shape to follow them.
    Box(
        Modifier.fillMaxWidth().clip(shape).background(bg).border(1.dp, border, shape).clickable(onClick = onClick),
    ) { content() }
}
