/*
 * Singleton callback that opens the payouts route when a controller is set.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.util.AppNavigator

internal object OpenPayoutsAction : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("payouts")
    }
}
