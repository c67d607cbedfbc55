package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.data.call.CallManager
import com.solnerix.app.presentation.call.LiveBlockedByCall
import com.solnerix.app.presentation.live.GoLiveScreen

// ── Go live ───────────────────────────────────────────────────────────────────
internal class GoLiveComposable(
    private val navController: NavHostController,
) {
    /**
     * The route string in close must equal this destination's registered route exactly, or close
     * never pops.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only pop when this screen is still on top, so a late callback can't pop another screen.
        val close: () -> Unit = {
            if (navController.currentDestination?.route == "go_live") {
                navController.popBackStack()
            }
        }
        // Call state is read once when the screen is entered.
        val callActive = remember { CallManager.active }
        // Because of remember, a call that ends while this screen is open leaves the blocked view
        // shown until the screen is entered again.
        if (callActive) {
            LiveBlockedByCall(onClose = { close() })
        } else {
            GoLiveScreen(onClose = { close() })
        }
    }
}
