/*
 * Presents the partner application screen within navigation; its back callback pops the
 * NavHostController back stack, so closing it returns to whichever destination opened it.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.creator.PartnerApplyScreen

internal class PartnerApplyRouteContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        PartnerApplyScreen(
            onBack = { navController.popBackStack() },
        )
    }
}
