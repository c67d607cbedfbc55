/*
 * Effect body for a DisposableEffect: it calls Lang.watch() when the effect starts and wraps the
 * returned stop function so that function runs on dispose.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

import com.solnerix.app.i18n.Lang

internal object LanguagePageWatch : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        LanguagePageDisposer(Lang.watch())
}
