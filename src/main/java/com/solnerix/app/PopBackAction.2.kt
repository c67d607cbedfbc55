package com.solnerix.app

import androidx.navigation.NavHostController

/**
 * Reusable back callback that pops one entry, ignoring whether the stack had one.
 */
class PopBackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
