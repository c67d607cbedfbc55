/*
 * Wraps a size state as an (IntSize) -> Unit callback, passing each new size to setArea.
 */
package com.solnerix.app.presentation.profile.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

private class AreaChangeListener(private val areaState: MutableState<IntSize>) : (IntSize) -> Unit {
    override fun invoke(it: IntSize) = setArea(areaState, it)
}
