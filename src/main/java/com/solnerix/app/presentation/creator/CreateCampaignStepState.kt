/*
 * Creates a new Compose integer state starting at zero; each call returns a separate holder.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal val CreateCampaignStepState: () -> MutableIntState =
    fun (): MutableIntState {
        return mutableIntStateOf(0)
    }
