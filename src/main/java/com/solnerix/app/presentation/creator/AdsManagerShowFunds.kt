/*
 * Callback that sets the given funds flag to true when invoked.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class AdsManagerShowFunds(private val funds: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        setAdsManagerFunds(funds, true)
    }
}
