package com.solnerix.app

import androidx.navigation.NavHostController

/** Pops the back stack when invoked. */
internal class PopBackStackAction(
    private val navController: NavHostController,
) : () -> Unit {
    /**
     * Discards popBackStack's Boolean result, so callers can't tell whether anything popped.
     */
    override fun invoke() {
        navController.popBackStack()
    }
}
