/*
 * Click handler that switches the shared tab state to "manual" and clears any error shown.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState

internal class ManualTabClick(
    private val tab: MutableState<String>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        setTab(tab, "manual")
        setError(error, null)
    }
}
