package com.solnerix.app.presentation.feed.upload

import android.net.Uri
import androidx.compose.runtime.MutableState

class SelectVideoAction(
    private val video: DeviceVideo,
    private val selectedState: MutableState<DeviceVideo?>,
    private val externalPickState: MutableState<Uri?>
) : () -> Unit {
    /**
     * Marks the gallery video as the active selection and clears any external pick.
     */
    override fun invoke() {
        selectedState.value = video
        // Clearing the external pick lets GridVideoItem show this video's tile as selected.
        externalPickState.value = null
    }
}
