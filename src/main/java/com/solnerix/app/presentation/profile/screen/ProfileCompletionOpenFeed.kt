/*
 * Zero-argument callback that asks InnerNavigator to open the tab named "feed".
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.util.InnerNavigator

internal object ProfileCompletionOpenFeed : () -> Unit {
    override fun invoke() {
        InnerNavigator.openTab("feed")
    }
}
