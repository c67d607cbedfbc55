/*
 * Navigates to the "partner_apply" route, and does nothing when no navigation controller is set.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.util.AppNavigator

internal class NavigateToPartnerApply : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("partner_apply")
        return
    }
}
