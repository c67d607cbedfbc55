/*
 * Enter transition lambda that gives no animation for any navigation change.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object ScaffoldEnterFallback : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * scope is not read, so the initial and target entries never change the result.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = EnterTransition.None
}
