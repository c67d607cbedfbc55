/*
 * Shared callback that tells the inner navigator to open the tab with id "feed".
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.util.InnerNavigator

internal val OpenFeedTab: () -> Unit = {
    InnerNavigator.openTab("feed")
}
