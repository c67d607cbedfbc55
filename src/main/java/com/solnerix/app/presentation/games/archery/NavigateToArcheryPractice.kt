package com.solnerix.app.presentation.games.archery

import com.solnerix.app.util.AppNavigator

/** Open the practice screen. */
internal val NavigateToArcheryPractice: () -> Unit = { AppNavigator.controller?.navigate("archery_practice") }
