/*
 * Stops and releases the UrlPlayer when the hosting DisposableEffect is disposed.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.DisposableEffectResult

internal class UrlPlayerDisposer(private val player: UrlPlayer) : DisposableEffectResult {
    override fun dispose() = player.stop()
}
