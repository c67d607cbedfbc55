package com.solnerix.app.presentation.games.archery

import com.solnerix.app.util.AppNavigator

/** Open the level select. */
internal val NavigateToArcheryLevels: () -> Unit = { AppNavigator.controller?.navigate("archery_levels") }
