/*
 * Stores the chosen username in the shared SelectedUserHolder, then navigates to "user_profile";
 * the route itself carries no username.
 */
package com.solnerix.app

import androidx.navigation.NavHostController
import com.solnerix.app.navigation.SelectedUserHolder

// Navigation
class SelectedUserProfileNavigation(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(username: String) {
        SelectedUserHolder.selectedUsername = username
        navController.navigate("user_profile")
    }
}
