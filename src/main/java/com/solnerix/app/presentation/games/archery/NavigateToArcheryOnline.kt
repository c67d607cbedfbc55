package com.solnerix.app.presentation.games.archery

import com.solnerix.app.util.AppNavigator

/** Open the online lobby. */
internal val NavigateToArcheryOnline: () -> Unit = { AppNavigator.controller?.navigate("archery_online") }
