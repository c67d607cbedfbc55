/*
 * Navigates to the "ads_manager" route and does nothing while the controller is null.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.util.AppNavigator

internal object ProfileOpenAdsManager : () -> Unit {
    override fun invoke() {
        AppNavigator.controller?.navigate("ads_manager")
    }
}
