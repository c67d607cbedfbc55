/*
 * Handles taps on the clear-cache button. It marks the work busy, then clears and remeasures the
 * cache in a coroutine on the given scope, publishing the new sizes and the cleared flag before it
 * drops busy.
 */
package com.solnerix.app.presentation.settings.screen

import android.content.Context

import androidx.compose.runtime.MutableState

import com.solnerix.app.util.AppCache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ClearCacheOnClick(
    private val scope: CoroutineScope,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val sizes: MutableState<AppCache.Sizes?>,
    private val cleared: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Taps made while a clear runs start no second job.
        if (busy.value) return
        // Busy is set before the launch, so the guard and the spinner take effect at once, even
        // before the coroutine runs.
        busy.value = true
        scope.launch {
            // Clear the cache, then refresh the shown sizes
            AppCache.clear(context)
            sizes.value = AppCache.measure(context)
            cleared.value = true
            busy.value = false
        }
    }
}
