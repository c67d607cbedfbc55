/*
 * Click handler that asks InnerNavigator to switch to the feed tab.
 */
package com.solnerix.app.presentation.home.screen

import com.solnerix.app.util.InnerNavigator

internal object OpenFeedTab : () -> Unit {

    override fun invoke() {

        InnerNavigator.openTab("feed")

    }

}
