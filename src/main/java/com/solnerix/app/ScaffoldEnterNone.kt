/*
 * Enter transition lambda that always returns EnterTransition.None, so entries appear at once.
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

internal object ScaffoldEnterNone : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The result does not depend on scope or on which entries are involved.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = EnterTransition.None
}
