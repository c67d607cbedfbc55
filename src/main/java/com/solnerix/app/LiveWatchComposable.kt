package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.data.call.CallManager
import com.solnerix.app.presentation.call.LiveBlockedByCall
import com.solnerix.app.presentation.live.LiveWatchScreen

// ── Live watch ───────────────────────────────────────────────────────────────
internal class LiveWatchComposable(
    private val navController: NavHostController,
) {
    /**
     * The route in close is the template with its placeholder, since currentDestination.route
     * holds the pattern rather than the filled-in id.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only pop when this screen is still on top, so a late callback can't pop another screen.
        val close: () -> Unit = {
            if (navController.currentDestination?.route == "live_watch/{id}") {
                navController.popBackStack()
            }
        }
        // Call state is read once when the screen is entered.
        val callActive = remember { CallManager.active }
        // Because of remember, a call that ends during viewing leaves the blocked view shown until
        // the screen is entered again.
        if (callActive) {
            LiveBlockedByCall(onClose = { close() })
        } else {
            LiveWatchScreen(onClose = { close() })
        }
    }
}
