/*
 * Hosts a single support ticket screen, taking the ticket id from the route arguments and popping
 * the stack on back.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.support.SupportTicketScreen

class SupportTicketComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        back: NavBackStackEntry
    ) {
        val id = back.arguments?.getString("id")

        // A missing "id" argument is passed on as an empty string rather than null.
        SupportTicketScreen(
            id = id.orEmpty(),
            onBack = {navController.popBackStack()}
        )
    }
}
