/*
 * Adapts the navigation controller into a no-argument callback that pops one back-stack entry.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class PopBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
