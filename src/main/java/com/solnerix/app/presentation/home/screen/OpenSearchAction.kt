package com.solnerix.app.presentation.home.screen

import com.solnerix.app.util.AppNavigator

/** Opens the search screen from the suggestions row. */
internal object OpenSearchAction : () -> Unit {
    /**
     * If no controller is set, the safe call skips navigation and the tap does nothing.
     */
    override fun invoke() {
        AppNavigator.controller?.navigate("search")
    }
}
