/*
 * Drops the pending story video by setting the shared URI state to null.
 */
package com.solnerix.app.presentation.profile.screen

import android.net.Uri

import androidx.compose.runtime.MutableState

internal class ClearPendingStoryUri(private val pendingStoryUri: MutableState<Uri?>) : () -> Unit {
    override fun invoke() {
        pendingStoryUri.value = null
    }
}
