/*
 * Click handler that switches the shared tab state to "auto" and clears any error shown.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState

internal class AutoTabClick(
    private val tab: MutableState<String>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        setTab(tab, "auto")
        setError(error, null)
    }
}
