package com.solnerix.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnerix.app.presentation.auth.screen.LoginScreen

// Content of the login destination: goes to "main" on login, to "register" on request.
internal fun SolneRixNavHost22Login(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LoginScreen(SolneRixNavHost22GoMain(navController), SolneRixNavHost22GoRegister(navController))
}
