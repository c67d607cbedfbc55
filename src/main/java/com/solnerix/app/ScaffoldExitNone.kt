/*
 * Exit transition lambda that always returns ExitTransition.None, so entries leave at once.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

internal object ScaffoldExitNone : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The result does not depend on scope or on which entries are involved.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition = ExitTransition.None
}
