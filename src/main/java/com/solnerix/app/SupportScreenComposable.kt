/*
 * Hosts the support screen, building the username and display name from the current session user
 * and wiring up back navigation and ticket opening.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.search.screen.SessionAccessorViewModel
import com.solnerix.app.presentation.support.SupportScreen

class SupportScreenComposable(
    private val sessionAccessor: SessionAccessorViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, navBack: NavBackStackEntry) {

        val user = sessionAccessor.userSession.currentUser.value

        // With no user, the username is empty. For the name, a null last name is dropped, and trim
        // removes the space left by an empty first name: first null and last "Lee" gives "Lee".
        val username = user?.username ?: ""

        // merge first + last name
        val fullName = listOfNotNull(
            user?.firstName ?: "",
            user?.lastName
        ).joinToString(" ").trim()

        SupportScreen(
            username = username,
            name = fullName,
            onBack = { navController.popBackStack() },
            onOpen = {
                navController.navigate("support_ticket/$it")
            }
        )
    }
}
