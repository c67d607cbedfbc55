package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.creator.AdsApi

/** Transient holder for a campaign to start a new draft from. */
internal object AdDraft {
    /**
     * Shared process-wide; null means no campaign is set, and a value persists until something
     * overwrites it.
     */
    var from: AdsApi.Campaign? = null
}

internal fun MutableState<Boolean>.readContentChartAll(): Boolean {
    return this.value
}

internal fun MutableState<Boolean>.writeContentChartAll(value: Boolean) {
    this.value = value
}

internal fun MutableIntState.setTrendChartPicked(index: Int) {
    this.intValue = index
}
