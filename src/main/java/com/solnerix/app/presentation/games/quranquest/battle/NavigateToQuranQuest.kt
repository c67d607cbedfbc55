/*
 * Navigates to the quran_quest route; when AppNavigator has no controller, the call does nothing.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.navigation.NavHostController
import com.solnerix.app.util.AppNavigator

internal object NavigateToQuranQuest : () -> Unit {
    override fun invoke() { AppNavigator.controller?.navigate("quran_quest") }
}
