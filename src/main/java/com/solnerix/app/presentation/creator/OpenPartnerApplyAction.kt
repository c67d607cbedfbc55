/*
 * Singleton callback that opens the partner_apply route when a navigation controller is set.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.util.AppNavigator

internal object OpenPartnerApplyAction : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("partner_apply")
    }
}
