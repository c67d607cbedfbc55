/*
 * A DisposableEffectResult whose dispose does nothing, for effects with no cleanup.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
