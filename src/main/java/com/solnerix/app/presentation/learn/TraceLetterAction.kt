/*
 * Wraps a letter as a no-argument callback that navigates to that letter's tracing route.
 */
package com.solnerix.app.presentation.learn

import androidx.navigation.NavHostController
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.util.AppNavigator

private class TraceLetterAction(private val letter: ArabicLetter) : () -> Unit {
    override fun invoke() {
        // Silently does nothing while no controller is set.
        val nav = AppNavigator.controller ?: return
        // An index of 3 gives the route "learn_trace/3".
        nav.navigate("learn_trace/${letter.index}", TraceNavOptions)
    }
}
