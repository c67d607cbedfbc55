/*
 * Flips the shared picking flag, so repeated invocations alternate between true and false.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableState

internal class TogglePicking(private val picking: MutableState<Boolean>) : () -> Unit {
            override fun invoke() { picking.value = !picking.value }
        }
