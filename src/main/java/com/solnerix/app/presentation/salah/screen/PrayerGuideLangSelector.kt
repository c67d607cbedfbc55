/*
 * Callback that stores a chosen guide language in the shared language state held by the caller.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class PrayerGuideLangSelector(
    private val langDelegate: MutableState<GuideLang>,
) : (GuideLang) -> Unit {
    override fun invoke(it: GuideLang) {
        setPrayerGuideLang(langDelegate, it)
    }
}
