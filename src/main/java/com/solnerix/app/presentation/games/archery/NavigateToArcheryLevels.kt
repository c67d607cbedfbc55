package com.solnerix.app.presentation.games.archery

import com.solnerix.app.util.AppNavigator

/** Open the level select. */
private val NavigateToArcheryLevels: () -> Unit = { AppNavigator.controller?.navigate("archery_levels") }
