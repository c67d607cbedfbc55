/*
 * Sets the shared picking flag to false whatever its current value, unlike TogglePicking.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableState

internal class ClosePicking(private val picking: MutableState<Boolean>) : () -> Unit {
            override fun invoke() { picking.value = false }
        }
