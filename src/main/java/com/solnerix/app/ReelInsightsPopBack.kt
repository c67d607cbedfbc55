/*
 * The reel insights screen's back action, which pops the top stack entry.
 */
package com.solnerix.app

import androidx.navigation.NavHostController

class ReelInsightsPopBack(private val navController: NavHostController)
    : ()->Unit{
    override fun invoke() {
        navController.popBackStack()
    }
}
