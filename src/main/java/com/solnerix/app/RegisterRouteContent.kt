/*
 * Renders the registration screen for a navigation destination, passing a PopBackAction plus two
 * callbacks that both navigate to "main" after popping the stack through "login".
 */
package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.auth.screen.RegisterScreen

internal class RegisterRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedComposable: AnimatedContentScope, it: NavBackStackEntry) {
        RegisterScreen(
            PopBackAction(navController),
            RegisterNavigateToMain(navController),
            RegisterNavigateToMainAlt(navController)
        )
    }
}
