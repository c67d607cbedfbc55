/*
 * Adapts a plain tap callback to a tap handler that ignores the position.
 */
package com.solnerix.app.presentation.call

import androidx.compose.ui.geometry.Offset

internal class SmallVideoTap(
    private val onTap: () -> Unit
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) = onTap()
}
