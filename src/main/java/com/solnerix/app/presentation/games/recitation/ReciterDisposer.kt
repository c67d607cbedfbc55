/*
 * Lets a DisposableEffect stop the given Reciter when the effect leaves composition or its keys
 * change.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.DisposableEffectResult

import com.solnerix.app.presentation.games.quranmemory.Reciter

internal class ReciterDisposer(private val reciter: Reciter) : DisposableEffectResult {
    override fun dispose() = reciter.stop()
}
