/*
 * The back action for leaving the selected user's profile, which pops the top stack entry.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

// Pop Back
class SelectedUserProfilePopBack(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
