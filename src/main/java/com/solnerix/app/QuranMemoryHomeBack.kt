/*
 * Function object that pops the given controller's back stack when invoked.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

internal class QuranMemoryHomeBack(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
