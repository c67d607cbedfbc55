/*
 * Navigates to the ads_create route, and does nothing while no controller is set.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.util.AppNavigator

internal object AdsNavigateToCreate : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("ads_create")
    }
}
