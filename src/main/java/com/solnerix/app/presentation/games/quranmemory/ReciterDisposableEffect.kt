package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.runtime.DisposableEffectResult

/** Stops the reciter when the effect is disposed. */
internal class ReciterDisposableEffect(
    private val r: Reciter,
) : DisposableEffectResult { override fun dispose() { r.stop() } }
